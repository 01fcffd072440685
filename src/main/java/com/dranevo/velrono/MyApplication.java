/*
 * Starts process-wide services and holds static state that screens read. onCreate stores the
 * application context, reads the package version name, registers the device with the cloud push
 * service and initializes Weex with two modules. The push registration answers asynchronously, so
 * deviceToken stays empty until it succeeds. user is assigned elsewhere; the token and account
 * getters and isLogin all read it and fall back to an empty string or the login screen while it is
 * null. bindAliAccount and unBindAliAccount rely on the push service having been initialized in
 * onCreate.
 */
package com.dranevo.velrono;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.taobao.weex.WXSDKEngine;
import com.dranevo.velrono.activity.LoginActivity;
import com.dranevo.velrono.bean.OssTokenResponse;
import com.dranevo.velrono.bean.User;
import com.dranevo.velrono.config.CustomMsg;
import com.dranevo.velrono.listener.LoginListener;
import com.dranevo.velrono.utils.ActivityManagerUtils;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.weex.module.NavigationModule;
import com.dranevo.velrono.weex.module.WeexModule;

/**
 * The application: keeps the context, the signed-in user and the push device id, and starts the
 * push service and Weex.
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";

    /**
     * Set in onCreate; getContext returns null before the application has been created.
     */
    private static Context context;
    public static User user;
    public static CustomMsg customMsg = new CustomMsg();
    /**
     * Stays empty if the package lookup below fails.
     */
    public static String version = "";
    /**
     * Filled from the registration callback, so readers before success see the empty string.
     */
    public static String deviceToken = "";
    public static OssTokenResponse ossTokenResponse;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The push service is initialized here before any static bind or unbind call fetches it
        // from the factory.
        initCloudChannel(this);
        initWeex();
    }

    public static Context getContext() {
        return context;
    }

    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                deviceToken = StringUtil.removeNull(pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "推送注册失败=" + errorCode + " " + errorMessage);
            }
        });
    }

    private void initWeex() {
        WXSDKEngine.initialize(this);
        WXSDKEngine.registerModule("navigator", NavigationModule.class);
        WXSDKEngine.registerModule("weexModule", WeexModule.class);
    }

    public static void bindAliAccount(String accountId) {
        // Success is ignored and failure is only logged, so callers get no result back.
        PushServiceFactory.getCloudPushService().bindAccount(accountId, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "绑定账号失败=" + errorCode + " " + errorMessage);
            }
        });
    }

    public static void unBindAliAccount() {
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "解绑账号失败=" + errorCode + " " + errorMessage);
            }
        });
    }

    public static String getTokenServer() {
        // Returns an empty string, not null, when no user is signed in.
        return user == null ? "" : StringUtil.removeNull(user.tokenServer);
    }

    public static String getAccountId() {
        return user == null ? "" : StringUtil.removeNull(user.accountId);
    }

    /**
     * Runs the listener when a user is signed in, otherwise opens the login screen.
     */
    public static void isLogin(LoginListener loginListener, Activity activity) {
        // When a user exists, activity is not used; otherwise the listener is not called and
        // nothing resumes it after login.
        if (user != null) {
            loginListener.logged();
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * Finishes every registered activity.
     */
    public static void exitApp() {
        ActivityManagerUtils.getInstance().finishAllActivity();
    }
}
