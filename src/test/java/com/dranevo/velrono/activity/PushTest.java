/*
 * Follows a tapped push notification from the popup activity through splash into main, using a
 * stored token instead of a live user. It checks that the extras are parsed into
 * MyApplication.customMsg and kept there while flagged as a push. Once main opens, the message is
 * acted on by starting the Weex page for it.
 */
package com.dranevo.velrono.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.bean.User;
import com.dranevo.velrono.weex.WeexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    @Test
    public void tappedNotificationIsRoutedOnceMainOpens() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        User user = signIn("13800000001", "a123456");
        // Stores a later-start state with the token, then clears the user so that splash has to
        // sign in by token.
        app.getSharedPreferences("velrono", 0).edit().putBoolean("ISFRIST", false)
                .putString("TokenServer", user.tokenServer).commit();
        MyApplication.user = null;

        Intent tap = new Intent(app, PopupPushActivity.class).putExtra("title", "新预约订单")
                .putExtra("extras", "{\"custom_module_cd\":\"Message\",\"custom_ref_type\":\"Detail\",\"custom_app_bid\":\"P1012\"}");
        PopupPushActivity popup = Robolectric.buildActivity(PopupPushActivity.class, tap).setup().get();
        assertTrue(MyApplication.customMsg.isPush);
        assertEquals("Message", MyApplication.customMsg.custom_module_cd);
        assertEquals("P1012", MyApplication.customMsg.custom_app_bid);
        assertTrue(popup.isFinishing());

        // The popup finishes after starting splash, and next builds that started screen.
        SplashActivity splash = next(popup, SplashActivity.class);
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, opened).setup();
        // Main clears isPush as it takes the message, so the message is routed only once.
        assertFalse(MyApplication.customMsg.isPush);

        waitUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent routed = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), routed.getComponent().getClassName());
        // The Detail message for P1012 is routed to the order detail bundle.
        assertEquals("https://files.example/weex/order-detail.js", routed.getStringExtra("weexUrl"));
        ViewGroup home = main.get().findViewById(R.id.mContainer);
        // Home content is waited for, and pending answers are let finish, before main is
        // destroyed.
        waitUntil(() -> home.getChildCount() > 0);
        waitForAnswers();
        main.destroy();
    }
}
