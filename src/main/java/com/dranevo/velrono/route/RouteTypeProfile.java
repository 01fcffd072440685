/*
 * Routes an app module of the profile kind: blank refType and refId, or a refType of "List", post
 * an event so a subscriber switches to the profile page, while "Detail" and "Search" open the Weex
 * screen with the module's URLs. Once filter hands control to routeNative, any other refType does
 * nothing.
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

public class RouteTypeProfile extends BaseRouteType {

    @Override
    public void route(final AppModule appModule, Context context) {
        super.route(appModule, context);
        // removeNull trims, so values made only of whitespace count as blank here and skip filter
        // entirely.
        if (StringUtil.removeNull(appModule.refType).equals("") && StringUtil.removeNull(appModule.refId).equals("")) {
            changeProfile();
            return;
        }
        filter(appModule, new NativeLinstener() {
            @Override
            public void routeNative() {
                if (refType.equals("List")) {
                    changeProfile();
                } else if (refType.equals("Detail") || refType.equals("Search")) {
                    Intent intent = new Intent(mContext, WeexActivity.class);
                    // h5Url goes in as the weexUrl extra and fallbackUrl as the h5Url extra.
                    intent.putExtra("weexUrl", StringUtil.removeNull(appModule.h5Url));
                    intent.putExtra("h5Url", StringUtil.removeNull(appModule.fallbackUrl));

                    // Needed because the context passed in need not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                }
            }
        });

    }

    //切换页面,跳转，这里用eventbus 跳转了
    private void changeProfile() {
        AppEvent appEvent = new AppEvent();
        appEvent.jumpPc = true;
        EventBus.getDefault().post(appEvent);
    }

}
