/*
 * Opens MessageCenterActivity in a new task for any module routed to the Message code; the
 * module's fields are not read, so every such module lands on the same screen.
 */
package com.dranevo.velrono.route;

import android.content.Context;
import android.content.Intent;

import com.dranevo.velrono.activity.MessageCenterActivity;
import com.dranevo.velrono.bean.AppModule;

/**
 * 消息
 */
public class RouteTypeMessage implements RouteTypeInterface {
    @Override
    public void route(AppModule appModule, Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
