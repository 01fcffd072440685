/*
 * Countdown for a verification-code button: while it runs, the TextView can't be clicked and shows
 * seconds left, and on finish it is clickable again with its prompt.
 */
package com.dranevo.velrono.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
    public TextView vcode_tv;

    public TimeCount(long millisInFuture, long countDownInterval,TextView vcode_tv) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        this.vcode_tv=vcode_tv;
    }
    @Override
    public void onFinish() {//计时完毕时触发
        vcode_tv.setText("获取验证码");
        vcode_tv.setClickable(true);
    }
    @Override
    public void onTick(long millisUntilFinished){//计时过程显示
        vcode_tv.setClickable(false);
        // Integer division truncates: 59400 ms shows "59秒".
        vcode_tv.setText(millisUntilFinished /1000 +"秒");
    }
}
