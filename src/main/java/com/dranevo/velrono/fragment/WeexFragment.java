/*
 * Shows one app module as a Weex page, and falls back to an H5 page in a WebView when Weex
 * rendering fails. onActivityCreated starts the flow: it fetches the module detail for the code
 * given to newInstance, builds a WXSDKInstance and renders the Weex URL through WeexCacheUtil. The
 * render callbacks then either attach the Weex view to mContainer or, from onException, switch to
 * myWebView and load the fallback URL. Listeners set on WeexModule and NavigationModule carry Weex
 * script calls for tokens, phone calls, navigation and login into native code, and lifecycle
 * events are forwarded to the Weex instance once one exists.
 */
package com.dranevo.velrono.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.activity.LoginActivity;
import com.dranevo.velrono.base.BaseActivity;
import com.dranevo.velrono.base.BaseFragment;
import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.config.AppEvent;
import com.dranevo.velrono.config.DataInfaceConfig;
import com.dranevo.velrono.route.RouteManager;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.ToastUtil;
import com.dranevo.velrono.utils.WeexCacheUtil;
import com.dranevo.velrono.volley.VolleyModel;
import com.dranevo.velrono.volley.VolleyResult;
import com.dranevo.velrono.weex.WeexActivity;
import com.dranevo.velrono.weex.bean.WeexTitleBar;
import com.dranevo.velrono.weex.listener.NavigationMoudleListener;
import com.dranevo.velrono.weex.listener.WeexModuleListener;
import com.dranevo.velrono.weex.module.NavigationModule;
import com.dranevo.velrono.weex.module.WeexModule;
import com.dranevo.velrono.widget.MyWebView;
import com.dranevo.velrono.widget.RecyclableImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex的Fragment，支持weex的降级
 */

public class WeexFragment extends BaseFragment implements IWXRenderListener {
    /**
     * Holds the root view Weex hands back in onViewCreated; it is hidden once the page is
     * downgraded to H5.
     */
    @BindView(R.id.mContainer)
    FrameLayout mContainer;
    /**
     * Created only after the module detail request succeeds, so every lifecycle forward checks it
     * for null first.
     */
    WXSDKInstance mWXSDKInstance;
    /**
     * Fallback surface: it stays hidden unless onException downgrades the page, and it exposes the
     * Contact bridge to scripts under the name app.
     */
    @BindView(R.id.myWebView)
    MyWebView myWebView;
    /**
     * Weex bundle URL, taken from the module's h5Url field.
     */
    String newUrl = "";
    /**
     * H5 fallback URL, taken from the module's fallbackUrl field and loaded only on downgrade.
     */
    String h5Url = "";
    /**
     * Set only by onException and never cleared, so any onViewCreated that comes after a failure
     * leaves the Weex view out.
     */
    boolean isDowngrade= false;  //是否降级，false不降级，true降级
    WeexCacheUtil weexCacheUtil;
    /**
     * Loading animation, shown until the Weex view appears, rendering fails or the request fails.
     */
    @BindView(R.id.loading_iv)
    RecyclableImageView loadingIv;
    /**
     * Single bridge instance, registered with myWebView in initData.
     */
    Contact contact = new Contact();
    /**
     * Kept from gotoUserLogin until a login success event arrives, then invoked with true.
     */
    JSCallback mJsCallback;

    BaseActivity baseActivity;
    Context context;


    /**
     * Stores the module code under moduleName; it is written as a CharSequence but read back with
     * getString, which works because the value passed in is a String.
     */
    public static WeexFragment newInstance(String moduleName) {
        WeexFragment weexFragment = new WeexFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("moduleName", moduleName);
        weexFragment.setArguments(bundle);
        return weexFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, then bound so the three view fields are filled before
        // onActivityCreated uses them.
        View view = View.inflate(getActivity(), R.layout.fragment_home_page, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //视图重建时onActivityCreated会再次调用，只注册一次
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // context and baseActivity must be set before initView, initData and bindListener, which
        // all read them; the cast requires the host activity to be a BaseActivity.
        context=getActivity();
        baseActivity = (BaseActivity) getActivity();
        initView();
        initData();
        bindListener();
    }

    /**
     * 初始化UI
     */

    private void initView() {
        // DiskCacheStrategy.ALL keeps both the original and the resized animation on disk.
        Glide.with(context).load(R.mipmap.loading_g).diskCacheStrategy(DiskCacheStrategy.ALL).into(loadingIv);
    }

    private void initData() {
        //WebView加入js交互
        myWebView.addJavascriptInterface(contact, "app");
        String moduleCd = StringUtil.removeNull(getArguments().getString("moduleName"));
        // The page name joins the class name and the module code, for example moduleName Home
        // gives WeexFragmentHome.
        setPageName(getClass().getSimpleName() + moduleCd);
        getUrl(moduleCd);
    }


    private void bindListener() {
        /**
         * weex的WeexModule
         */
        WeexModule.setModuleListener(new WeexModuleListener() {
            @Override
            public void setTitle(String title) {
            }

            @Override
            public Object getTokenServer() {
                return MyApplication.getTokenServer();
            }

            @Override
            public Object getAccountId() {
                return MyApplication.getAccountId();
            }

            @Override
            public void callPhone(String callPhoneNumber) {
                // The number is stored on the activity first; the request then asks for storage
                // and phone-call permissions together under request code 1.
                baseActivity.callPhoneNumber = callPhoneNumber;
                baseActivity.requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE}, 1);
            }

            @Override
            public void takePicturesAndAlbum(int maxNumber, String fileName, JSCallback jsCallback) {
                ToastUtil.showToast(context, "maxNumber === " + maxNumber + " ======fileName=====" + fileName);
            }
        });
        /**
         * weex的NavigationModule
         */
        NavigationModule.setModuleListener(new NavigationMoudleListener() {

            // push opens another Weex page: the module's h5Url becomes the Weex URL and
            // fallbackUrl the H5 fallback, the same reading getUrl uses.
            @Override
            public void push(AppModule appModule) {
                Intent intent = new Intent(getActivity(), WeexActivity.class);
                intent.putExtra("weexUrl", StringUtil.removeNull(appModule.h5Url));
                intent.putExtra("h5Url", StringUtil.removeNull(appModule.fallbackUrl));
                startActivity(intent);

            }

            @Override
            public void pushByNative(Map<String, String> mainParams) {
                // Null params are ignored; otherwise RouteManager fetches the module detail and
                // routes by its code.
                if (mainParams != null) {
                    RouteManager.getInstance().routeWeex(mainParams,getActivity());
                }
            }

            /**
             * 跳转登录
             */
            @Override
            public void gotoUserLogin(JSCallback jsCallback) {
                // The callback is kept so onEventMainThread can answer the Weex page once login
                // finishes; a second call before then replaces it.
                mJsCallback = jsCallback;
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("weexLoginSuccess", true);
                startActivity(intent);
            }

            @Override
            public void pop(String pageName) {
            }

            @Override
            public void configNavigationBar(WeexTitleBar weexTitleBar) {
            }

        });

    }

    private void getUrl(String moduleCd) {
        // Asks for this module code as a List reference; the response supplies both the Weex URL
        // and the fallback URL.
        Map<String, String> map = new HashMap<String, String>();
        map.put("moduleCd",StringUtil.removeNull(moduleCd));
        map.put("refType","List");
          VolleyModel.volleyGet(DataInfaceConfig.getInstance().getModuleDetail, map, new VolleyResult() {
              @Override
              public void onSuccess(String content) {
                  //Fragment已移除时不再渲染
                  if (!StringUtil.removeNull(content).equals("") && getActivity() != null) {
                      // h5Url feeds the Weex render, while fallbackUrl is kept in case onException
                      // downgrades the page.
                      AppModule appModule = JSON.parseObject(content, AppModule.class);
                      newUrl = StringUtil.removeNull(appModule.h5Url);
                      h5Url = StringUtil.removeNull(appModule.fallbackUrl);
                      mWXSDKInstance = new WXSDKInstance(getActivity());
                      // The render listener is registered before render starts, so that
                      // onViewCreated and onException reach this fragment.
                      mWXSDKInstance.registerRenderListener(WeexFragment.this);
                      weexCacheUtil = new WeexCacheUtil(context, newUrl, mWXSDKInstance);
                      weexCacheUtil.render(newUrl);
                  }
              }

              @Override
              public void onFail(VolleyError error) {
                  // The loading animation is hidden on any failure; the network toast is skipped
                  // when VolleyModel.isRefused reports the error.
                  loadingIv.setVisibility(View.GONE);
                  if (!VolleyModel.isRefused(error)) {
                      ToastUtil.showToast(context, "当前网络异常，请稍后重试！");
                  }
              }
          });

    }

    /**
     * EventBus calls this on the main thread for each posted AppEvent; only a login success
     * answers a pending Weex login request.
     */
    public void onEventMainThread(AppEvent myEvent) {
        if (myEvent != null && myEvent.weexLoginSuccess) {
            if (mJsCallback != null) {
                mJsCallback.invoke(true);
            }
        }

    }


    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Whichever callback ends loading also hides the animation; the Weex view is attached only
        // while the page has not been downgraded.
        loadingIv.setVisibility(View.GONE);
        if (!isDowngrade) {
            mContainer.setVisibility(View.VISIBLE);
            myWebView.setVisibility(View.GONE);
            mContainer.addView(view);
        }

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        System.out.println("-----------渲染成功-------------");
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        System.out.println("-----------刷新成功-------------");
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        System.out.println("----------异常--------------errCode==" + errCode + "=====msg====" + msg);
        // A Weex error downgrades the page: the flag blocks later Weex views, the container is
        // hidden, and the fallback URL loads in the WebView, where Contact is already bound.
        loadingIv.setVisibility(View.GONE);
        isDowngrade = true;
        mContainer.setVisibility(View.GONE);
        myWebView.setVisibility(View.VISIBLE);
        myWebView.loadUrl(h5Url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls that arrive before the module detail does find no instance and are
        // skipped.
        if (mWXSDKInstance != null)
            mWXSDKInstance.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // WebView teardown runs in this order: hide, stop loading, turn off JavaScript, drop
        // history and child views, then destroy last, since a destroyed WebView may not be used
        // again.
        if (myWebView != null) {
            myWebView.setVisibility(View.GONE);
            myWebView.stopLoading();
            myWebView.getSettings().setJavaScriptEnabled(false);
            myWebView.clearHistory();
            myWebView.removeAllViews();
            myWebView.destroy();
        }
        // Balances the one-time registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyView runs before onDestroy, so the Weex instance is ended before the WebView
        // teardown.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    //供降级后的H5页面调用的JS接口，token和账号只给App自己的页面


    private class Contact {
        /**
         * Called by fallback page scripts as app.getTokenServer(), on a WebView thread rather than
         * the main thread; only pages that myWebView.isAppPage() accepts get the token, and every
         * other page gets an empty string.
         */
        @JavascriptInterface
        public String getTokenServer() {
            return myWebView.isAppPage() ? MyApplication.getTokenServer() : "";
        }

        @JavascriptInterface
        public String getAccountId() {
            // Same rule as the token: the account id is returned only to app pages.
            return myWebView.isAppPage() ? MyApplication.getAccountId() : "";
        }
    }

}
