/*
 * Handles the opening of a system push notification. It records the notification's custom extras
 * in a new shared CustomMsg marked as a push, then starts the splash screen and closes itself.
 */
package com.dranevo.velrono.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.config.CustomMsg;
import com.dranevo.velrono.utils.StringUtil;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {
    static final String TAG = "PopupPushActivity";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extras) {
        try {
            // With null extras, MyApplication.customMsg is left unchanged and only the splash
            // screen is started.
            if (extras != null) {
                MyApplication.customMsg = new CustomMsg();
                MyApplication.customMsg.isPush = true;
                // Absent keys leave the field at its CustomMsg default; module and ref type go
                // through removeNull, while the app bid is copied as given.
                if (extras.containsKey("custom_module_cd")) {
                    MyApplication.customMsg.custom_module_cd = StringUtil.removeNull(extras.get("custom_module_cd"));
                }
                if (extras.containsKey("custom_ref_type")) {
                    MyApplication.customMsg.custom_ref_type = StringUtil.removeNull(extras.get("custom_ref_type"));
                }
                if (extras.containsKey("custom_app_bid")) {
                    MyApplication.customMsg.custom_app_bid = extras.get("custom_app_bid");
                }
            }
            Intent intent = new Intent(PopupPushActivity.this, SplashActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Intent intent = new Intent(PopupPushActivity.this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
