/*
 * Broadcast receiver for the "alubum" action. register narrows who may deliver to it, using a
 * different mechanism depending on the platform version.
 */
package com.dranevo.velrono.recevir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class UploadImageBroadCastRecevir extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * 注册"alubum"广播，只接收App自己发出的
     */
    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter("alubum");
        // RECEIVER_NOT_EXPORTED exists only from TIRAMISU on; older versions instead require
        // senders to hold the package-prefixed ALBUM permission, and the null handler delivers on
        // the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, intentFilter, context.getPackageName() + ".permission.ALBUM", null);
        }
    }
}
