package com.dranevo.velrono.recevir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UploadImageBroadCastRecevir extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
