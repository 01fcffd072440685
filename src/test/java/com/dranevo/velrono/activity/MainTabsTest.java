/*
 * Opens the main screen the way the app does after sign-in, by letting the tenant business request
 * produce the intent. It then checks which tabs each tenant gets, and how taps, EventBus events
 * and the back key switch tabs or close the screen. openMain keeps the controller in a field so
 * that closeMain, run after each test, can let pending answers finish and destroy the activity.
 */
package com.dranevo.velrono.activity;

import android.view.KeyEvent;
import android.view.View;

import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.config.AppEvent;
import com.dranevo.velrono.volley.VolleyPublicFunction;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTest {

    /**
     * Set only by openMain and left null when a test never opens main, in which case closeMain
     * skips teardown.
     */
    private ActivityController<MainActivity> controller;

    /** Signs in and opens main as the app does once the tenant's businesses are known. */
    private MainActivity openMain(String mobile, String password) {
        signIn(mobile, password);
        LoginActivity login = start(LoginActivity.class, null);
        // The answer to this request starts main, so the test takes that started intent instead of
        // building one itself.
        VolleyPublicFunction.listTenantBizs(login);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        return controller.get();
    }

    @After
    public void closeMain() {
        if (controller != null) {
            // Answers still in flight are let finish before the screen is destroyed.
            waitForAnswers();
            controller.destroy();
        }
    }

    private static boolean back(MainActivity main) {
        // Only a key-down is sent, and the return value tells whether main consumed it.
        return main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void bookingTabsSwitchByTapAndEventAndBackTwiceExits() {
        MainActivity main = openMain("13800000001", "a123456");
        // For the booking tenant, the second tab reads "订单" and the finance entry is shown in
        // place of the activation record.
        assertEquals("订单", main.orderRb.getText().toString());
        assertEquals(View.VISIBLE, main.financeRl.getVisibility());
        assertEquals(View.GONE, main.activationRecordRl.getVisibility());
        assertTrue(main.homeFragment.isVisible());

        main.orderRb.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.orderFragment.isVisible());
        assertTrue(main.homeFragment.isHidden());

        // jumpPc asks main to switch to the personal tab. That switch is delayed, so the clock is
        // moved on 500 ms before checking.
        AppEvent event = new AppEvent();
        event.jumpPc = true;
        EventBus.getDefault().post(event);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(main.myRb.isChecked());
        assertFalse(main.orderRb.isChecked());
        assertTrue(main.pcFragment.isVisible());
        assertTrue(main.orderFragment.isHidden());

        // The first back press is consumed and only shows the toast.
        assertTrue(back(main));
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        // After 2000 ms the first press no longer counts, so the next press again only toasts, and
        // only the press right after it finishes main.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void etcTenantGetsRecordTabsAndFirstEventFlagWins() {
        // This tenant gets the record tab label and the activation record entry, with finance
        // hidden.
        MainActivity main = openMain("13800000003", "b123456");
        assertEquals("办理记录", main.orderRb.getText().toString());
        assertEquals(View.VISIBLE, main.activationRecordRl.getVisibility());
        assertEquals(View.GONE, main.financeRl.getVisibility());

        AppEvent event = new AppEvent();
        // Both flags are set together. The checks below show that jumpAcList is acted on and the
        // finance fragment is never created.
        event.jumpAcList = true;
        event.jumpFinance = true;
        // A frame that a late answer draws moves the clock on a little, so the page is left to
        // settle first and the switch is checked well before and after its 500 ms.
        waitForAnswers();
        EventBus.getDefault().post(event);
        // At 400 ms the home tab is still checked, and by 500 ms the activation record tab is.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(main.homepageRb.isChecked());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(main.activationRecordRb.isChecked());
        assertTrue(main.acListFragment.isVisible());
        assertNull(main.financeFragment);
    }
}
