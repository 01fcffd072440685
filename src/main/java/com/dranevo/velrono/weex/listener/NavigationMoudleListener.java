/*
 * Callback contract that NavigationModule forwards its JS navigation calls to. The implementer
 * registered through NavigationModule.setModuleListener handles push, pop, login and bar
 * configuration.
 */
package com.dranevo.velrono.weex.listener;

import com.taobao.weex.bridge.JSCallback;
import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.weex.bean.WeexTitleBar;

import java.util.Map;

/**
 * 描述： 通过setModuleListener接口返回的接口，用于实现页面一些与JS相关的操作，所有的接口都会在UI线程执行
 */
public interface NavigationMoudleListener {
    void pushByNative(Map<String, String> params);

    void gotoUserLogin(JSCallback callback);

    void configNavigationBar(WeexTitleBar weexTitleBar);

    void push(AppModule appModule);

    void pop(String type);
}
