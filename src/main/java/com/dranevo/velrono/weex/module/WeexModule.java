/*
 * Weex module that exposes token, account, title, phone-call and picture-picking methods to JS and
 * forwards them to one static WeexModuleListener. The two getters run off the UI thread and return
 * their value directly to JS. The other methods run on the UI thread and return nothing.
 */
package com.dranevo.velrono.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.dranevo.velrono.weex.listener.WeexModuleListener;

/**
 * 描述：
 * JS中的调用方法
 */
public class WeexModule extends WXModule {
    /**
     * Shared by all instances. While it is null, the getters return an empty string and the void
     * methods do nothing.
     */
    private static WeexModuleListener mModuleListener;
    public static void setModuleListener(WeexModuleListener moduleListener) {
        mModuleListener = moduleListener;
    }
    /**
     * uiThread = false lets JS receive this return value synchronously, without a UI-thread hop.
     */
    @JSMethod(uiThread = false)
    public Object getTokenServer() {
        if (null != mModuleListener) {
            return mModuleListener.getTokenServer();
        }
        return "";
    }
    @JSMethod(uiThread = false)
    public Object getAccountId() {
        if (null != mModuleListener) {
            return mModuleListener.getAccountId();
        }
        return "";
    }
    @JSMethod(uiThread = true)
    public void setNavigationTitle(String title) {
        if (null != mModuleListener) {
            mModuleListener.setTitle(title);
        }
    }
    @JSMethod(uiThread = true)
    public void callNumber(String phone) {
        if (null != mModuleListener) {
            mModuleListener.callPhone(phone);
        }
    }
    @JSMethod(uiThread = true)
    public void takePicturesAndAlbum(int maxNum, String type, JSCallback js) {
        if (null != mModuleListener) {
            mModuleListener.takePicturesAndAlbum(maxNum, type, js);
        }
    }
}
