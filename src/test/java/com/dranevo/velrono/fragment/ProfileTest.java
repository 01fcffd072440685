/*
 * Tests the profile tab of the main screen. It covers the name and version shown, the cache size
 * and the clean action, the push switch, the rows that open the about, account and business
 * screens, and the system settings link shown when notifications are off. The push switch binds or
 * unbinds the push account and stores the choice on the server. openProfile signs in, builds
 * MainActivity, clicks the my_rb tab and idles the main looper. It keeps the controller in a field
 * so that closeMain can wait for pending answers and destroy it after each test.
 */
package com.dranevo.velrono.fragment;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.R;
import com.dranevo.velrono.activity.AboutActivity;
import com.dranevo.velrono.activity.AccountInfoActivity;
import com.dranevo.velrono.activity.BusinessInfoActivity;
import com.dranevo.velrono.activity.MainActivity;
import com.dranevo.velrono.activity.MessageCenterTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    /**
     * Set only by openProfile; it stays null in a test that never opens the screen, and closeMain
     * checks for that.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity openProfile() {
        signIn("13800000001", "a123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.my_rb).performClick();
        // Runs the work posted by the tab switch so the profile views are filled in before they
        // are read.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    @After
    public void closeMain() {
        if (controller != null) {
            waitForAnswers();
            controller.destroy();
        }
    }

    private static String text(Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndRunsItsRows() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Creates a file of 1024 * 1024 bytes, 1 MB, in the cache directory, so the size shown
        // must be at least 1.0.
        try (RandomAccessFile big = new RandomAccessFile(new File(app.getCacheDir(), "big.bin"), "rw")) {
            big.setLength(1024 * 1024);
        }
        MainActivity main = openProfile();
        assertEquals("张经理", text(main, R.id.name_tv));
        assertEquals("V1.0.0", text(main, R.id.version_tv));
        assertEquals(View.GONE, main.findViewById(R.id.open_sys_push).getVisibility());
        // The size text ends in MB; stripping the suffix leaves a decimal number to compare.
        assertTrue(Double.parseDouble(text(main, R.id.cache_size_tv).replace("MB", "")) >= 1.0);

        // Cleaning must delete the cache, big file included, show a success toast and display
        // 0.00MB with two decimals.
        main.findViewById(R.id.clean_tv).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00MB", text(main, R.id.cache_size_tv));

        View push = main.findViewById(R.id.switch_push);
        // The first click turns push off. The bound account is cleared, and the stored
        // pushDisableFlag becomes 1 asynchronously, which the test observes by signing in again
        // until it does.
        push.performClick();
        waitUntil(() -> signIn("13800000001", "a123456").pushDisableFlag == 1);
        assertNull(PushServiceFactory.getCloudPushService().getBoundAccount());
        // The second click turns push back on and rebinds account 10001 immediately, with no
        // waiting.
        push.performClick();
        assertEquals("10001", PushServiceFactory.getCloudPushService().getBoundAccount());

        main.findViewById(R.id.about_tv).performClick();
        assertEquals("V1.0.0", text(next(main, AboutActivity.class), R.id.about_version_tv));
        main.findViewById(R.id.name_tv).performClick();
        AccountInfoActivity account = next(main, AccountInfoActivity.class);
        assertEquals("张经理", text(account, R.id.account_name_tv));
        assertEquals("13800000001", text(account, R.id.account_mobile_tv));
        main.findViewById(R.id.information_tv).performClick();
        assertEquals(BusinessInfoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushSwitchShowsTheStoredChoice() throws Exception {
        // Seeds the stored account with push disabled before the screen opens, so the switch
        // starts unchecked. One click then rebinds the account and writes 0 back to the server.
        MessageCenterTest.reseed(seed -> seed.getJSONArray("accounts").getJSONObject(0).put("pushDisableFlag", 1));
        CheckBox push = openProfile().findViewById(R.id.switch_push);
        assertFalse(push.isChecked());
        push.performClick();
        assertEquals("10001", PushServiceFactory.getCloudPushService().getBoundAccount());
        waitUntil(() -> signIn("13800000001", "a123456").pushDisableFlag == 0);
    }

    @Test
    public void notificationsOffShowTheSettingsLink() {
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // 11 is the hidden OP_POST_NOTIFICATION that AppUtil reads.
        shadowOf(appOps).setMode(11, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity main = openProfile();
        // With notifications blocked at system level the in-app switch is hidden; in the first
        // test, where they are allowed, the open_sys_push row is the one that is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.switch_push).getVisibility());
        main.findViewById(R.id.open_sys_push).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The row opens the general settings screen, not this app's details page.
        assertEquals(Settings.ACTION_SETTINGS, intent.getAction());
    }
}
