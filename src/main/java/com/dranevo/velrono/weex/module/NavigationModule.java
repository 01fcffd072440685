/*
 * Weex module that exposes five navigation methods to JS and hands each one unchanged to a single
 * registered NavigationMoudleListener. The listener is held in a static field, so one registration
 * serves every module instance. Every method is marked to run on the UI thread, and each call is
 * silently dropped while no listener is set.
 */
package com.dranevo.velrono.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.weex.bean.WeexTitleBar;
import com.dranevo.velrono.weex.listener.NavigationMoudleListener;

import java.util.Map;

/**
 * 描述：
 * JS中的调用方法
 */
public class NavigationModule extends WXModule {
    /**
     * Static, so the last listener set replaces any earlier one for all instances. Passing null
     * turns every method into a no-op.
     */
    private static NavigationMoudleListener mModuleListener;

    public static void setModuleListener(NavigationMoudleListener moduleListener) {
        mModuleListener = moduleListener;
    }

    @JSMethod(uiThread = true)
    public void pushByNative(Map<String, String> params) {
        if (null != mModuleListener) {
            mModuleListener.pushByNative(params);
        }
    }

    @JSMethod(uiThread = true)
    public void gotoUserLogin(JSCallback callback) {
        if (null != mModuleListener) {
            mModuleListener.gotoUserLogin(callback);
        }
    }

    @JSMethod(uiThread = true)
    public void configNavigationBar(WeexTitleBar weexTitleBar) {
        if (null != mModuleListener) {
            mModuleListener.configNavigationBar(weexTitleBar);
        }
    }

    @JSMethod(uiThread = true)
    public void push(AppModule appModule) {
        if (null != mModuleListener) {
            mModuleListener.push(appModule);
        }
    }

    @JSMethod(uiThread = true)
    public void pop(String type) {
        if (null != mModuleListener) {
            mModuleListener.pop(type);
        }
    }
}
