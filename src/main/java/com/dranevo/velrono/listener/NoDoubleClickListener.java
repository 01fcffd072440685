/*
 * Click listener that forwards to onNoDoubleClick only when more than two seconds have passed
 * since the last forwarded click.
 */
package com.dranevo.velrono.listener;

import android.view.View;

import java.util.Calendar;

/**
 * 防止重复点击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks do not reset the timer: a forwarded click at T blocks T+1500 and T+2000,
        // while T+2001 goes through.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
