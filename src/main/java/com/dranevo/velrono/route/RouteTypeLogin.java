/*
 * Routes the Register module code: Weex and H5 modules go through BaseRouteType.filter, and any
 * other module opens LoginActivity in a new task through the native callback.
 */
package com.dranevo.velrono.route;

import android.content.Context;
import android.content.Intent;

import com.dranevo.velrono.activity.LoginActivity;
import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.listener.NativeLinstener;

/**
 * 跳转登陆
 */
public class RouteTypeLogin extends BaseRouteType {
    @Override
    public void route(AppModule appModule, final Context context) {
        // super.route must run first, so that filter sees this module's codes.
        super.route(appModule, context);
        filter(appModule, new NativeLinstener() {
            @Override
            public void routeNative() {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
