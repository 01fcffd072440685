/*
 * Routes finance modules: when refType and refId are both absent it posts an AppEvent asking for
 * the finance view; otherwise BaseRouteType.filter opens a Weex or H5 page.
 */
package com.dranevo.velrono.route;

import android.content.Context;

import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.config.AppEvent;
import com.dranevo.velrono.utils.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 财务
 */
public class RouteTypeFinance extends BaseRouteType {
    @Override
    public void route(AppModule appModule, Context context) {
        super.route(appModule, context);
        if (StringUtil.removeNull(appModule.refType).equals("") && StringUtil.removeNull(appModule.refId).equals("")) {
            changeFinance();
        } else {
            // No native callback is given, so a module that is neither Weex nor H5 leads nowhere.
            filter(appModule, null);
        }
    }

    //切换财务

    private void changeFinance() {
        AppEvent appEvent = new AppEvent();
        appEvent.jumpFinance = true;
        EventBus.getDefault().post(appEvent);
    }
}
