/*
 * Routes to the home view by posting an AppEvent with jumpHome set on EventBus; neither the module
 * nor the context is read.
 */
package com.dranevo.velrono.route;

import android.content.Context;

import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.config.AppEvent;

import de.greenrobot.event.EventBus;

/**
 * 首页
 */
public class RouteTypeHome implements RouteTypeInterface {
    @Override
    public void route(AppModule appModule, Context context) {
        AppEvent appEvent = new AppEvent();
        appEvent.jumpHome = true;
        EventBus.getDefault().post(appEvent);
    }
}
