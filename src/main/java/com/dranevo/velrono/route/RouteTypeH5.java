/*
 * Opens the module's h5Url in WebViewActivity, with NEW_TASK so that a non-activity context also
 * works; no other module field is read.
 */
package com.dranevo.velrono.route;

import android.content.Context;
import android.content.Intent;

import com.dranevo.velrono.activity.WebViewActivity;
import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.utils.StringUtil;

/**
 * H5
 */
public class RouteTypeH5 implements RouteTypeInterface {
    @Override
    public void route(AppModule appModule, Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("loadUrl", StringUtil.removeNull(appModule.h5Url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
