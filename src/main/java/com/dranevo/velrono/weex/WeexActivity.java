/*
 * Shows one Weex page and serves the native calls it makes. The page URL comes from the intent's
 * data URI or else the weexUrl extra, and rendering is handed to WeexCacheUtil. The rendered view
 * goes into mContainer, and a render exception swaps to WebViewActivity with h5Url. On every
 * resume the activity hands its callbacks to WeexModule and NavigationModule. Phone calls and
 * photo picking wait for permission request codes 1 and 2, and picked images arrive by broadcast,
 * are uploaded to OSS and are returned to the page's JSCallback.
 */
package com.dranevo.velrono.weex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.activity.LoginActivity;
import com.dranevo.velrono.activity.WebViewActivity;
import com.dranevo.velrono.base.BaseActivity;
import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.config.AppEvent;
import com.dranevo.velrono.recevir.UploadImageBroadCastRecevir;
import com.dranevo.velrono.route.RouteManager;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.ToastUtil;
import com.dranevo.velrono.utils.WeexCacheUtil;
import com.dranevo.velrono.utils.alioss.ossupload.OssUploadImgs;
import com.dranevo.velrono.utils.alioss.ossupload.UploadCallback;
import com.dranevo.velrono.utils.alioss.ossupload.UploadTransferTask;
import com.dranevo.velrono.weex.bean.WeexTitleBar;
import com.dranevo.velrono.weex.listener.NavigationMoudleListener;
import com.dranevo.velrono.weex.listener.WeexModuleListener;
import com.dranevo.velrono.weex.module.NavigationModule;
import com.dranevo.velrono.weex.module.WeexModule;
import com.dranevo.velrono.widget.WidgetManager;
import com.yuyh.library.imgsel.common.Constant;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeexActivity extends BaseActivity implements IWXRenderListener {

    @BindView(R.id.mContainer)
    FrameLayout mContainer;
    /**
     * h5Url is read only from extras, so a page opened through a data URI keeps it empty and its
     * fallback gets an empty loadUrl.
     */
    String weexUrl = "";
    String h5Url = "";
    WXSDKInstance mWXSDKInstance;

    WidgetManager widgetManager;
    /**
     * The most images the picker allows; set by takePicturesAndAlbum, and 1 until then.
     */
    int mMaxNumber = 1;
    String mPhoneNumber = "";
    UploadImageBroadCastRecevir uploadImageBroadCastRecevir;
    /**
     * Login callback kept from gotoUserLogin until success comes back as an AppEvent.
     */
    JSCallback mJsCallback;
    JSCallback mUrlsCallBack;
    /**
     * OSS folder for uploads: "avatar" becomes the prefix "avatar/" in uploadImgs.
     */
    String mFileName;
    List<String> imgList = new ArrayList<>();
    OssUploadImgs ossUploadImgs;
    WeexCacheUtil weexCacheUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weex);
        // Views are bound before rendering starts because onViewCreated adds the Weex view to
        // mContainer.
        ButterKnife.bind(this);
        // Lets onEventMainThread receive AppEvent; undone in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        setStatusBarWordColor(statusWordColor.wBlack);
        widgetManager = new WidgetManager();
        mWXSDKInstance = new WXSDKInstance(this);
        // Registered before render so that onViewCreated and onException reach this activity.
        mWXSDKInstance.registerRenderListener(this);
        // A data URI wins over the extras, which are then not read.
        if (getIntent().getData() != null) {
            String dataUrl = getIntent().getData().toString();
            if (dataUrl != null) {
                weexUrl = dataUrl;
            }
        } else {
            weexUrl = StringUtil.removeNull(getIntent().getStringExtra("weexUrl"));
            h5Url = StringUtil.removeNull(getIntent().getStringExtra("h5Url"));
        }
        weexCacheUtil = new WeexCacheUtil(context, weexUrl, mWXSDKInstance);
        weexCacheUtil.render(weexUrl);
    }

    private void initData() {
        uploadImageBroadCastRecevir = new UploadImageBroadCastRecevir() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                // A single photo path in the extra is uploaded alone; without one, the whole
                // Constant.imageList is uploaded.
                String photo = intent.getStringExtra("photo");
                //每次只上传并返回本次选择的图片
                imgList.clear();
                if (photo == null || "".equals(photo)) {
                    if (Constant.imageList.size() > 0) {
                        imgList.addAll(Constant.imageList);
                    }
                } else {
                    imgList.add(photo);
                }
                uploadImgs();
            }
        };
        uploadImageBroadCastRecevir.register(context);
    }

    /**
     * Called from onResume, so after a pushed page closes, the static setters are given the
     * callbacks of the activity now in front.
     */
    private void weexBindListener() {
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
            public void callPhone(String phoneNumber) {
                mPhoneNumber = phoneNumber;
                // Request code 1 is answered in permissionSuccess by dialing mPhoneNumber.
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE}, 1);
            }

            @Override
            public void takePicturesAndAlbum(int maxNumber, String fileName, JSCallback jsCallback) {
                mMaxNumber = maxNumber;
                mFileName = fileName;
                mUrlsCallBack = jsCallback;
                // Request code 2 opens the picker through selectAlbum once permission is granted.
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
            }
        });
        NavigationModule.setModuleListener(new NavigationMoudleListener() {
            @Override
            public void configNavigationBar(WeexTitleBar weexTitleBar) {
            }

            @Override
            public void pop(String type) {
                // type is ignored; any pop closes this page.
                finish();
            }

            @Override
            public void pushByNative(Map map) {
                if (map != null) {
                    RouteManager.getInstance().routeWeex(map, context);
                }
            }

            @Override
            public void gotoUserLogin(JSCallback jsCallback) {
                // onEventMainThread invokes this with true once an AppEvent flags
                // weexLoginSuccess.
                mJsCallback = jsCallback;
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("weexLoginSuccess", true);
                startActivity(intent);
            }

            @Override
            public void push(AppModule nextPageAppModule) {
                // The next module's h5Url is loaded as the Weex page, and its fallbackUrl becomes
                // that page's h5Url.
                Intent intent = new Intent(context, WeexActivity.class);
                intent.putExtra("weexUrl", StringUtil.removeNull(nextPageAppModule.h5Url));
                intent.putExtra("h5Url", StringUtil.removeNull(nextPageAppModule.fallbackUrl));
                startActivity(intent);
            }
        });
    }

    /**
     * Uploads imgList under mFileName. On success each OSS name becomes a map: with fileUrlPrefix
     * "cdn/", the name "avatar/1.jpg" gives absolutePath "cdn/avatar/1.jpg" and relativePath
     * "avatar/1.jpg". The list goes to mUrlsCallBack in ossNameList order.
     */
    private void uploadImgs() {
        ossUploadImgs = new OssUploadImgs(context);
        ossUploadImgs.uploadFiles(imgList, mFileName + File.separator, new UploadCallback() {
            @Override
            public void doCallBack(UploadTransferTask uploadTransferTask, List<String> ossNameList) {
                if (uploadTransferTask.uploadState == UploadTransferTask.UploadState.Success) {
                    List<Map> results = new ArrayList<>();
                    for (int i = 0; i < ossNameList.size(); i++) {
                        Map image = new HashMap();
                        image.put("absolutePath", MyApplication.ossTokenResponse.fileUrlPrefix + ossNameList.get(i));
                        image.put("relativePath", ossNameList.get(i));
                        results.add(image);
                    }
                    mUrlsCallBack.invoke(results);
                } else if (uploadTransferTask.uploadState == UploadTransferTask.UploadState.Error || uploadTransferTask.uploadState == UploadTransferTask.UploadState.Cancal) {
                    ToastUtil.showToast(context, "上传失败");
                }
            }
        });
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Codes match those passed to requestPermission in weexBindListener; other codes do
        // nothing here.
        switch (requestCode) {
            case 1:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL dials at once, which is why CALL_PHONE was requested.
                intent.setData(Uri.parse("tel:" + mPhoneNumber));
                startActivity(intent);
                break;
            case 2:
                selectAlbum();
                break;
        }
    }

    private void selectAlbum() {
        if (widgetManager != null) {
            widgetManager.getSelectImageMenu(this, mMaxNumber);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted AppEvent; only weexLoginSuccess
     * answers the pending login callback.
     */
    public void onEventMainThread(AppEvent appEvent) {
        if (appEvent != null) {
            if (appEvent.weexLoginSuccess) {
                if (mJsCallback != null) {
                    mJsCallback.invoke(true);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            weexBindListener();
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        // Removes the receiver registered in initData and the EventBus registration made in
        // onCreate.
        if (uploadImageBroadCastRecevir != null) {
            this.context.unregisterReceiver(uploadImageBroadCastRecevir);
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The rendered root view is attached here, making the page visible.
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Any render error replaces this page with WebViewActivity loading h5Url.
        System.out.println("----------异常--------------errCode==" + errCode + "=====msg====" + msg);
        System.out.println("h5Url========" + h5Url);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("loadUrl", h5Url);
        startActivity(intent);
        finish();
    }
}
