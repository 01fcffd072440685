/*
 * Routes order modules. When refType and refId are both absent it posts an AppEvent asking for the
 * order view; otherwise BaseRouteType.filter handles Weex and H5 modules, and the native callback
 * chooses by refType.
 */
package com.dranevo.velrono.route;

import android.content.Context;
import android.content.Intent;

import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.config.AppEvent;
import com.dranevo.velrono.listener.NativeLinstener;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.weex.WeexActivity;

import de.greenrobot.event.EventBus;

/**
 * 订单
 */
public class RouteTypeOrder extends BaseRouteType {



    @Override
    public void route(final AppModule appModule, final Context context) {
        super.route(appModule, context);
        // Both values empty means a plain switch to the order view rather than a specific page.
        if (StringUtil.removeNull(appModule.refType).equals("") && StringUtil.removeNull(appModule.refId).equals("")) {
            changeOrder();
        } else {
            filter(appModule, new NativeLinstener() {
                @Override
                public void routeNative() {
                    // refType here is the field cached by super.route. List switches to the order
                    // view; Detail or Search opens the Weex page with fallbackUrl as its H5
                    // fallback; any other value does nothing.
                    if (refType.equals("List")) {
                        changeOrder();
                    } else if (refType.equals("Detail") || refType.equals("Search")) {
                        Intent intent = new Intent(mContext, WeexActivity.class);
                        intent.putExtra("weexUrl", StringUtil.removeNull(appModule.h5Url));
                        intent.putExtra("h5Url", StringUtil.removeNull(appModule.fallbackUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Posts jumpOrder through EventBus, so the switch is made by whichever subscriber handles
     * AppEvent.
     */
    private void changeOrder() {
        AppEvent appEvent = new AppEvent();
        appEvent.jumpOrder = true;
        EventBus.getDefault().post(appEvent);
    }




}
