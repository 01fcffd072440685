/*
 * Contract that every entry in RouteManager's routeMap implements: take a module and a context,
 * then navigate.
 */
package com.dranevo.velrono.route;

import android.content.Context;

import com.dranevo.velrono.bean.AppModule;

/**
 * 跳转
 */
public interface RouteTypeInterface {
    void route(AppModule appModule, Context context);
}
