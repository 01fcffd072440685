/*
 * Shared base for route types: route caches the module's codes, and filter then chooses a Weex
 * page, an H5 page or the subclass's native callback. Subclasses must call super.route before
 * filter, since filter reads the cached moduleType and refType.
 */
package com.dranevo.velrono.route;

import android.content.Context;
import android.content.Intent;

import com.dranevo.velrono.activity.WebViewActivity;
import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.listener.NativeLinstener;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.weex.WeexActivity;

/**
 * 基类
 */
public class BaseRouteType implements RouteTypeInterface {
    /**
     * Context from the latest route call, used later by filter and by subclasses to start
     * activities.
     */
    Context mContext;
    String moduleCd = "";
    String refType = "";
    String refId = "";
    String moduleType = "";

    @Override
    public void route(AppModule appModule, Context context) {
        this.mContext = context;
        moduleCd = StringUtil.removeNull(appModule.moduleCd);
        refType = StringUtil.removeNull(appModule.refType);
        refId = StringUtil.removeNull(appModule.refId);
        moduleType = StringUtil.removeNull(appModule.moduleType);
    }

    public void filter(AppModule appModule, NativeLinstener nativeLinstener) {
        // A case-sensitive match on "Weex" is checked before the H5 test, so a Weex module whose
        // refType is H5 still opens WeexActivity.
        if (moduleType.equals(RouteConfig.weex)) {
            Intent intent = new Intent(mContext, WeexActivity.class);
            intent.putExtra("weexUrl", StringUtil.removeNull(appModule.h5Url));
            intent.putExtra("h5Url", StringUtil.removeNull(appModule.fallbackUrl));
            // NEW_TASK lets the start succeed from a context that may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (refType.equals(RouteConfig.H5)) {//H5类型，传入h5连接
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("loadUrl", StringUtil.removeNull(appModule.h5Url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (nativeLinstener != null) {
            nativeLinstener.routeNative();
        }
    }
}
