/*
 * Renders a Weex page either from a locally cached copy of its bundle or straight from the
 * network. render looks up the page's entry in a JSON index by the MD5 of the URL without its
 * query. An entry under thirty minutes old goes to loadLocalFile. An older entry goes to checkKey,
 * which re-requests the bundle and compares the stored Content-MD5 or ETag with the response's. An
 * unknown URL goes to createWeexLocalConfig, which downloads the bundle and stores it through
 * downLoadFile. Most failures fall back to loadWebUrl, but a failed freshness request still
 * renders the cached file; the SharedPreferences handle and index list are set in render, so it
 * must run before the other private steps.
 */
package com.dranevo.velrono.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.bean.WeexConfigProperty;
import com.dranevo.velrono.bean.WeexUrlProperty;
import com.dranevo.velrono.volley.VolleySingleton;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 带缓存的weex
 */
public class WeexCacheUtil {

    /**
     * Subdirectory of the app cache directory that holds every stored bundle, each named after its
     * URL hash plus ".txt".
     */
    public static String weexPath = "velrono_weex_cache";
    /**
     * Ends with a separator, so appending a directory name yields a path under the cache
     * directory.
     */
    private String cacheRoot;
    /**
     * In-memory copy of the index; render replaces it on each parse and the Volley callbacks
     * modify it before it is written back.
     */
    List<WeexConfigProperty> weexConfigPropertyList = new ArrayList<>();
    /**
     * Null until render runs; downLoadFile and loadLocalFile write through it.
     */
    SharedPreferences setting;
    /**
     * Thirty minutes in milliseconds (1,800,000); younger entries load without a network check.
     */
    int timeout = 30 * 60 * 1000;
    Context mContext;
    /**
     * Full URL including its query, used for every request and every remote render.
     */
    String mWeexUrl;
    WXSDKInstance mWXSDKInstance;

    public WeexCacheUtil(Context context, String weexUrl, WXSDKInstance wxSDKInstance) {
        // The cache directory path is resolved once here; the helper methods build all their paths
        // from it.
        this.cacheRoot = context.getCacheDir().getPath() + File.separator;
        this.mContext = context;
        this.mWeexUrl = weexUrl;
        this.mWXSDKInstance = wxSDKInstance;
    }

    /**
     * Cache index lives in SharedPreferences "velrono" under "local_config" as a JSON array. The
     * lookup key comes from the argument, while every request and render uses mWeexUrl from the
     * constructor.
     */
    public void render(String weexUrl) {
        //获取SharedPreferences对象
        setting = mContext.getSharedPreferences("velrono", Context.MODE_PRIVATE);
        // Writes an empty JSON array and calls itself again, so the second pass finds a non-empty
        // index and takes the else branch.
        if (!setting.contains("local_config") || setting.getString("local_config", "").equals("")) {
            weexConfigPropertyList = new ArrayList<>();
            setting.edit().putString("local_config", JSON.toJSONString(weexConfigPropertyList)).commit();
            render(weexUrl);
        } else {
            try {
                weexConfigPropertyList = JSON.parseArray(setting.getString("local_config", ""), WeexConfigProperty.class);
                // Queries are dropped before hashing, so "a.js?x=1" and "a.js?y=2" share one cache
                // entry.
                String prefixUrl = getUrlPrefix(weexUrl);
                String urlMD5 = MD5Util.encrypt(prefixUrl);
                // Stays -1 when no entry matches; the loop stops at the first match, so an earlier
                // duplicate wins.
                int local_index = -1;
                if (weexConfigPropertyList != null) {
                    for (int i = 0; i < weexConfigPropertyList.size(); i++) {
                        String urlMD5_local = StringUtil.removeNull(weexConfigPropertyList.get(i).urlMD5);
                        if (urlMD5_local.equals(urlMD5)) {
                            local_index = i;
                            break;
                        }
                    }
                    if (local_index != -1) {
                        WeexConfigProperty item = weexConfigPropertyList.get(local_index);
                        // Example: an entry saved ten minutes ago gives 600,000, which is not
                        // above 1,800,000, so the file loads directly.
                        long differTime = System.currentTimeMillis() - item.time;
                        //超过半小时则进行key值匹配，否则直接加载本地文件
                        if (differTime > timeout) {
                            checkKey(item);
                        } else {
                            loadLocalFile(item);
                        }
                    } else {
                        createWeexLocalConfig(urlMD5);
                    }
                }
            } catch (Exception ex) {
                // Only the in-memory list is reset here; the stored index is left as it was.
                weexConfigPropertyList = new ArrayList<>();
                loadWebUrl();
            }
        }
    }

    //获取url的前缀，不包含参数。
    private String getUrlPrefix(String url) {
        String prefixUrl = "";
        // The character class makes '?' literal rather than a regex quantifier; a URL without '?'
        // comes back whole, and "a.js?x=1&y=2" gives "a.js".
        String[] temp = url.split("[?]");
        if (temp != null && temp.length > 0) {
            prefixUrl = temp[0];
        }
        return prefixUrl;
    }

    /**
     * 第一次进入该页面 ， 有此功能的情况下，进行存储配置文件和weex文件
     *
     * @param urlMD5
     */
    private void createWeexLocalConfig(final String urlMD5) {
        // 获取StringRequest对象
        StringRequest stringRequestEntity = new StringRequest(Request.Method.GET, mWeexUrl, new Response.Listener<String>() {
            // The success listener is empty on purpose: all handling happens in
            // parseNetworkResponse, which Volley runs on a network worker thread, so rendering and
            // preference writes start from that thread. A failed download renders the remote URL.
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no response at all, nothing is cached and the remote URL is rendered.
                loadWebUrl();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                // Decoded with the platform default charset, not one taken from the response
                // headers.
                parsed = new String(response.data);
                // Stays empty if neither Content-MD5 nor ETag is present; an empty stored key makes
                // checkKey skip the cache.
                String content_md5 = "";
                if (response != null && response.headers != null) {
                    // Content-MD5 takes precedence over ETag when both are present.
                    if (response.headers.containsKey("Content-MD5")) {
                        content_md5 = StringUtil.removeNull(response.headers.get("Content-MD5"));
                    } else if (response.headers.containsKey("ETag")) {
                        content_md5 = StringUtil.removeNull(response.headers.get("ETag"));
                    }
                    //验证参数以及 下载文件
                    downLoadFile(urlMD5, content_md5, parsed);
                } else {
                    loadWebUrl();
                }
                // The return value only reaches the empty success listener; rendering has already
                // been started above.
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Ten-second timeout and zero retries, so one slow attempt goes straight to the error
        // listener.
        stringRequestEntity.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
        VolleySingleton.getVolleySingleton(MyApplication.getContext()).addToRequestQueue(stringRequestEntity);
    }

    private void downLoadFile(String urlMD5, String content_md5, String parse) {
        int state = 0;
        // state=0  下载文件=成功     state=1 文件存在          state=-1  下载文件=失败
        File file = null;
        // The file is named after the URL hash, so one URL prefix maps to one file.
        String fileName = urlMD5 + ".txt";
        // A file left without an index entry is deleted and written afresh; only one that cannot
        // be deleted is reused as is, with the fresh body discarded. Only state 0 adds an entry
        // to local_config.
        if (getFile(fileName, weexPath).exists() && !getFile(fileName, weexPath).delete()) {
            state = 1;
        } else {
            InputStream stream = null;
            // Encoded back with the platform default charset before writing.
            byte[] bytes = parse.getBytes();
            stream = new ByteArrayInputStream(bytes);
            // Null here means the directory or file could not be created or written.
            file = write2SDFromInput(fileName, weexPath, stream);
            if (file == null) {
                state = -1;
            } else state = 0;
        }
        //如果下载文件失败那么，刷新下页面就好
        if (state == -1) {
            loadWebUrl();
        } else {
            //重新加一个配置文件，进行加载
            WeexConfigProperty wcpModel = new WeexConfigProperty();
            // A new timestamp starts a fresh thirty-minute window for this entry.
            wcpModel.time = System.currentTimeMillis();
            // Saved so that checkKey can compare it with the server's header later.
            wcpModel.key = content_md5;
            wcpModel.urlMD5 = urlMD5;
            if (state == 0) {
                wcpModel.localFilePath = file.getAbsolutePath();
                if (weexConfigPropertyList != null) {
                    weexConfigPropertyList.add(wcpModel);
                    // The whole list is serialised again, replacing the stored index.
                    setting.edit().putString("local_config", JSON.toJSONString(weexConfigPropertyList)).commit();
                }
                loadLocalFile(wcpModel);
            } else if (state == 1) {
                // With no new entry persisted, the next render of this URL downloads it again.
                wcpModel.localFilePath = getFile(fileName, weexPath).getAbsolutePath();
                loadLocalFile(wcpModel);
            }
        }
    }

    private void loadLocalFile(WeexConfigProperty wcp) {
        //存在则进行页面渲染操作，否则移除记录在本地的这条数据 ，进行页面刷新操作
        String filePath = StringUtil.removeNull(wcp.localFilePath);
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            //进行页面渲染
            WeexUrlProperty weexUrlProperty = getWeexUrlProperty(mWeexUrl);
            String query = StringUtil.removeNull(weexUrlProperty.query);
            String cacheHost = StringUtil.removeNull(weexUrlProperty.cacheHost);
            String renderUrl = "";
            if (query.equals("")) {
                renderUrl = "file://" + filePath + "?CacheHost=" + URLEncoder.encode(cacheHost);
            } else {
                renderUrl = "file://" + filePath + "?" + query + "&CacheHost=" + URLEncoder.encode(cacheHost);
            }
            Map<String, Object> options = new HashMap<>();
            // Unlike loadWebUrl, no bundleUrl option is passed here.
            mWXSDKInstance.renderByUrl("Velrono", renderUrl, options, null, WXRenderStrategy.APPEND_ONCE);
        } else {
            //删除所在的索引
            if (weexConfigPropertyList != null) {
                Iterator<WeexConfigProperty> iterator = weexConfigPropertyList.iterator();
                while (iterator.hasNext()) {
                    // Matches on the stored file path and removes only the first matching entry.
                    if (StringUtil.removeNull(iterator.next().localFilePath).equals(filePath)) {
                        iterator.remove();
                        break;
                    }
                }
                setting.edit().putString("local_config", JSON.toJSONString(weexConfigPropertyList)).commit();
                // With the entry gone from the stored index, this render finds no match and
                // downloads the bundle again.
                render(mWeexUrl);
            } else {
                loadWebUrl();
            }
        }
    }

    private WeexUrlProperty getWeexUrlProperty(String url) {
        // Returned with unset fields when the URL is blank or does not parse, so callers guard
        // both fields.
        WeexUrlProperty weexUrlProperty = new WeexUrlProperty();
        if (!StringUtil.removeNull(url).equals("")) {
            try {
                URI uri = new URI(url);
                weexUrlProperty.query = StringUtil.removeNull(uri.getQuery());
                weexUrlProperty.cacheHost = uri.getScheme() + "://" + uri.getHost();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return weexUrlProperty;
    }

    private void checkKey(final WeexConfigProperty wcp) {
        if (wcp == null) {
            loadWebUrl();
        } else {
            // 获取StringRequest对象
            StringRequest stringRequestEntity = new StringRequest(Request.Method.GET, mWeexUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response_net) {
                }
            }, new Response.ErrorListener() {
                //检查失败时渲染本地文件
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed freshness request still renders the stale cached copy.
                    loadLocalFile(wcp);
                }
            }) {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    String parsed;
                    parsed = new String(response.data);
                    String content_md5 = "";
                    if (response != null && response.headers != null) {
                        if (response.headers.containsKey("Content-MD5")) {
                            content_md5 = StringUtil.removeNull(response.headers.get("Content-MD5"));
                        } else if (response.headers.containsKey("ETag")) {
                            content_md5 = StringUtil.removeNull(response.headers.get("ETag"));
                        }
                        String localKey = StringUtil.removeNull(wcp.key);
                        // Without both keys no comparison is possible, so the page renders
                        // remotely and the entry is kept.
                        if (localKey.equals("") || content_md5.equals("")) {
                            loadWebUrl();
                        } else {
                            if (localKey.equals(content_md5)) {
                                //本地进行渲染就好
                                loadLocalFile(wcp);
                            } else {
                                //重新加载，否则直接加载网络连接
                                //删除此文件
                                if (deleteFile(wcp.localFilePath)) {
                                    // Removed in memory first, so downLoadFile appends the
                                    // replacement and persists the list without the old entry.
                                    weexConfigPropertyList.remove(wcp);
                                    downLoadFile(wcp.urlMD5, content_md5, parsed);
                                } else {
                                    // If the old file cannot be deleted, the index keeps it and
                                    // the page renders remotely.
                                    loadWebUrl();
                                }
                            }
                        }
                    } else {
                        loadWebUrl();
                    }
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                }
            };
            stringRequestEntity.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
            VolleySingleton.getVolleySingleton(MyApplication.getContext()).addToRequestQueue(stringRequestEntity);
        }
    }

    private boolean deleteFile(String path) {
        // True only for a non-blank path naming an existing regular file that is then deleted; a
        // missing file counts as failure.
        if (StringUtil.removeNull(path).equals("")) {
            return false;
        } else {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                if (file.delete()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    private void loadWebUrl() {
        //进行服务器连接加载
        Map<String, Object> options = new HashMap<>();
        // The remote URL is also passed under the bundleUrl option.
        options.put("bundleUrl", mWeexUrl);
        mWXSDKInstance.renderByUrl("Velrono", mWeexUrl, options, null, WXRenderStrategy.APPEND_ONCE);
    }


    /**
     * 在缓存目录下创建文件
     *
     * @throws IOException
     */
    public File createFileInSDCard(String fileName, String dir) throws IOException {
        File file = new File(cacheRoot + dir + File.separator + fileName);
        // The result of createNewFile is ignored, so an existing file is returned as is; it throws
        // if the directory is missing.
        file.createNewFile();
        return file;
    }

    /**
     * 在缓存目录下创建目录
     *
     * @param dir
     */
    public File createSDDir(String dir) throws IOException {
        File dirFile = new File(cacheRoot + dir);
        // mkdir creates only the last level; an existing directory is not an error.
        dirFile.mkdir();
        return dirFile;
    }

    /**
     * 判断缓存目录下的文件是否存在
     */
    public boolean isFileExist(String fileName, String path) {
        // Uses the same path rule as getFile.
        File file = new File(cacheRoot + path + File.separator + fileName);
        return file.exists();
    }

    public File getFile(String fileName, String path) {
        // Only builds the path; nothing is checked or created on disk.
        File file = new File(cacheRoot + path + File.separator + fileName);
        return file;
    }


    /**
     * 将一个InputStream里面的数据写入到缓存目录中
     */
    public File write2SDFromInput(String fileName, String path, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            // The directory must exist before createNewFile can succeed.
            createSDDir(path);
            file = createFileInSDCard(fileName, path);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[4 * 1024];
            int temp;
            // Copies in 4 KiB chunks until read returns -1 at end of input.
            while ((temp = input.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
            }
            output.flush();
        } catch (Exception e) {
            System.out.println("写数据异常：" + e);
            // Any failure makes the caller treat the download as failed, though a partly written
            // file may remain.
            file = null;
        } finally {
            try {
                // Close errors are only printed and do not change the returned file.
                output.close();
            } catch (Exception e2) {
                System.out.println(e2);
            }
        }
        // Null when creating or writing the file throws.
        return file;

    }


}
