// Stand-in for the Weex SDK's WXSDKInstance: renders a page bundle as a plain view showing its text; it runs no JS.
package com.taobao.weex;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.weex.common.WXRenderStrategy;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class WXSDKInstance {
    /** errCode given to onException when the bundle can't be read. */
    private static final String ERR_BUNDLE_READ = "wx_bundle_read_failed";
    /** errCode given to onException when the bundle is empty. */
    private static final String ERR_BUNDLE_EMPTY = "wx_bundle_empty";

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IWXRenderListener mRenderListener;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    /**
     * Reads the bundle at url (file:// or http(s)://; a file URL's query is ignored) on a
     * background thread, then on the main thread either hands a view showing the bundle text to
     * onViewCreated and calls onRenderSuccess, or calls onException. Nothing is reported once
     * onActivityDestroy has been called.
     */
    public void renderByUrl(String pageName, final String url, Map<String, Object> options,
                            String jsonInitData, WXRenderStrategy flag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String bundle = null;
                String error = null;
                try {
                    bundle = readBundle(url);
                } catch (IOException | RuntimeException e) {
                    error = e.toString();
                }
                final String text = bundle;
                final String readError = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(url, text, readError);
                    }
                });
            }
        }, "weex-bundle-reader").start();
    }

    private void deliver(String url, String bundle, String readError) {
        if (mDestroyed || mRenderListener == null) {
            return;
        }
        if (readError != null) {
            mRenderListener.onException(this, ERR_BUNDLE_READ, "Can't read " + url + ": " + readError);
            return;
        }
        if (bundle.trim().length() == 0) {
            mRenderListener.onException(this, ERR_BUNDLE_EMPTY, "Empty bundle at " + url);
            return;
        }
        TextView textView = new TextView(mContext);
        textView.setText(bundle);
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.addView(textView);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        mRenderListener.onViewCreated(this, scrollView);
        mRenderListener.onRenderSuccess(this, scrollView.getMeasuredWidth(), scrollView.getMeasuredHeight());
    }

    private static String readBundle(String url) throws IOException {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        InputStream in;
        if ("file".equals(scheme)) {
            in = new FileInputStream(uri.getPath());
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + code);
            }
            in = connection.getInputStream();
        } else {
            throw new IOException("Unsupported bundle URL");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    // The page runs no script, so there are no appear/disappear events to send it; only destroy
    // changes what the instance does.

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    /** Drops the listener; a render still in flight reports nothing. */
    public void onActivityDestroy() {
        mDestroyed = true;
        mRenderListener = null;
    }
}
