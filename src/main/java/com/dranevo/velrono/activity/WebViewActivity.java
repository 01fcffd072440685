/*
 * Shows a web page whose URL and title come from the intent extras "loadUrl" and "title", under a
 * title bar for going back, closing and sharing. The back arrow and the hardware back key first
 * step back through the page's history and close the screen only when there is none. Page scripts
 * reach the screen through the Contact object registered as "app". Through it they can change the
 * title, show or hide the share icon, and read the server token and account id, which are returned
 * only when the web view reports an app page.
 */
package com.dranevo.velrono.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.base.BaseActivity;
import com.dranevo.velrono.umeng.UMConfig;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.widget.MyWebView;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.close_tv)
    TextView closeTv;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_right_iv)
    ImageView titleRightIv;
    @BindView(R.id.webview)
    MyWebView webview;
    String loadUrl = "";
    String title = "";

    Contact contact = new Contact();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        initView();
        initWebView();
    }

    private void initView() {
        setStatusBarWordColor(statusWordColor.wBlack);
        // The close label is always shown, giving a way out even when the page has history to step
        // back through.
        closeTv.setVisibility(View.VISIBLE);
        title = StringUtil.removeNull(this.getIntent().getStringExtra("title"));
        titleText.setText(title);
        loadUrl = StringUtil.removeNull(this.getIntent().getStringExtra("loadUrl"));
    }

    private void initWebView() {
        // The interface is added before loadUrl so the first page loaded can already call
        // window.app.
        webview.addJavascriptInterface(contact, "app");
        webview.loadUrl(loadUrl);
    }

    @OnClick({R.id.title_back_img, R.id.close_tv, R.id.title_right_iv})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                goBack();
                break;
            case R.id.close_tv:
                finish();
                break;
            case R.id.title_right_iv:
                UMConfig.getInstance().openShare(this);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //捕捉后退事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return false;
    }

    private void goBack() {
        if (webview.canGoBack()) {
            //返回上个页面
            webview.goBack();
        } else {
            //退出Activity
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is stopped, its scripts disabled and its history cleared before destroy
        // releases it.
        if (webview != null) {
            webview.setVisibility(View.GONE);
            webview.stopLoading();
            webview.getSettings().setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.removeAllViews();
            webview.destroy();
        }
    }

    /**
     * Page scripts call these methods on a background thread, not the UI thread, so every view
     * change is posted to the UI thread.
     */
    private class Contact {
        @JavascriptInterface
        public void setTitle(final String title) {
            titleText.post(new Runnable() {
                @Override
                public void run() {
                    titleText.setText(title);
                }
            });
        }

        @JavascriptInterface
        public void hideShareMenuItem() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleRightIv.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void showShareMenuItem() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleRightIv.setVisibility(View.VISIBLE);
                }
            });

        }

        @JavascriptInterface
        public String getTokenServer() {
            System.out.println("JS调用了Android的hello方法");
            // The token and account id go only to pages the web view treats as app pages; any
            // other page gets an empty string.
            return webview.isAppPage() ? MyApplication.getTokenServer() : "";
        }

        @JavascriptInterface
        public String getAccountId() {
            return webview.isAppPage() ? MyApplication.getAccountId() : "";
        }
    }
}
