/*
 * WebView that shows a thin horizontal progress bar at the top of its visible area and hands some
 * links to the app instead of loading them. Links with the velrono scheme become an AppModule
 * passed to RouteManager, while tel links and http(s) downloads go to an outside activity. Any
 * other link loads in this view. It also tracks whether the current page's host is APP_HOST,
 * updating the flag on every loadUrl and every page start.
 */
package com.dranevo.velrono.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.route.RouteManager;
import com.dranevo.velrono.utils.StringUtil;

import java.util.Map;

public class MyWebView extends WebView {
    //App自己的H5页面所在的host，只有它的页面能经JS接口读取token和账号
    private static final String APP_HOST = "files.example";
    private ProgressBar progressbar;
    /**
     * volatile so that a read from another thread sees the latest page's value.
     */
    private volatile boolean appPage;

    public MyWebView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is full width, 3 px tall and placed at the view's origin. WebView positions its
        // children with AbsoluteLayout params, which onScrollChanged then moves.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.FILL_PARENT, 3, 0, 0));
        addView(progressbar);
        setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String urlStr, String userAgent,String contentDisposition, String mimetype, long contentLength) {
                // Only http and https URLs are handed to ACTION_VIEW; any other scheme is ignored.
                if (urlStr != null && (urlStr.startsWith("http://") || urlStr.startsWith("https://"))) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)));
                }
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                //跳转原生页面
                if (StringUtil.removeNull(urlStr).startsWith("velrono://")) {
                    // The route is built from the query string. moduleCd, refType and refId are
                    // copied only when present, so absent keys keep AppModule's defaults, and a
                    // null map routes nothing.
                    Map<String, String> paramMap = StringUtil.getUrlParam(StringUtil.removeNull(Uri.parse(urlStr).getEncodedQuery()));
                    if (paramMap != null) {
                        AppModule appModule = new AppModule();
                        if (paramMap.containsKey("moduleCd")) appModule.moduleCd = paramMap.get("moduleCd");
                        if (paramMap.containsKey("refType")) appModule.refType = paramMap.get("refType");
                        if (paramMap.containsKey("refId")) appModule.refId = paramMap.get("refId");
                        RouteManager.getInstance().route(appModule, context);
                    }
                } else if (urlStr != null && urlStr.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                    context.startActivity(intent);
                    return true;
                } else {  //其他链接在当前WebView中加载
                    // true is returned on every path, so the WebView never loads a URL by itself.
                    // Ordinary links go through this class's loadUrl, which also updates appPage.
                    view.loadUrl(urlStr);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This covers page starts that do not pass through loadUrl, such as moving back in
                // history.
                appPage = isAppUrl(url);
                super.onPageStarted(view, url, favicon);
            }
        });

        // This anonymous client extends the inner WebChromeClient, so it replaces the one set
        // above while keeping its progress-bar handling.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                String msg = cm.message();
                if (msg.contains("Uncaught TypeError: undefined is not a function")) {
                }
                // When a page reports backHistory as undefined, the view goes back one history
                // entry itself.
                if (msg.contains("Uncaught ReferenceError: backHistory is not defined")) {
                    goBack();
                }
                return super.onConsoleMessage(cm);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        appPage = isAppUrl(url);
        super.loadUrl(url);
    }

    /**
     * 当前页面是否App自己的页面，JS接口只向它返回token和账号
     */
    public boolean isAppPage() {
        return appPage;
    }

    private static boolean isAppUrl(String url) {
        // The host must match exactly, so a subdomain of APP_HOST does not count.
        return APP_HOST.equals(Uri.parse(StringUtil.removeNull(url)).getHost());
    }

    /**
     * 使进度条跟随WebView一起滚动
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moving the bar to the scroll offset keeps it pinned to the visible top edge.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {//载入进度改变而触发
            // At 100 the bar hides; any lower value shows it again and updates it, so the next
            // page load brings it back.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);//0-100%载入完成后进度条消失
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
