/*
 * Tests the permission prompt on the splash screen, and checks that a recreated activity leaves
 * the list kept by ActivityManagerUtils. The first test waits for the splash screen's runtime
 * permission request and then feeds results back by hand. Results under request code 1 are
 * ignored. A denial under code 0 shows a SelectDialog: its cancel button only closes the dialog,
 * and its OK button opens this app's page in system settings.
 */
package com.dranevo.velrono.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.R;
import com.dranevo.velrono.activity.AboutActivity;
import com.dranevo.velrono.activity.SplashActivity;
import com.dranevo.velrono.utils.ActivityManagerUtils;
import com.dranevo.velrono.widget.SelectDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PermissionTest extends AppTest {

    /**
     * Result codes passed for the requested permissions, a denial followed by a grant; one denial
     * among them is enough to raise the prompt under request code 0.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};

    @Test
    public void deniedPermissionOffersTheAppSettings() {
        SplashActivity splash = start(SplashActivity.class, null);
        waitUntil(() -> shadowOf(splash).getLastRequestedPermission() != null);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Drains whatever the splash screen started on its own, so the later null checks see only
        // intents caused by the dialog.
        shadowOf(splash).getNextStartedActivity();

        // A result under request code 1 raises no dialog.
        splash.onRequestPermissionsResult(1, asked, DENIED);
        assertNull(ShadowDialog.getLatestDialog());

        splash.onRequestPermissionsResult(0, asked, DENIED);
        SelectDialog prompt = (SelectDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(((TextView) prompt.findViewById(R.id.info)).getText().toString().startsWith("当前应用缺少必要权限"));
        prompt.findViewById(R.id.cancel_tv).performClick();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Each denied result raises a fresh dialog, so the OK path is checked on a second one.
        splash.onRequestPermissionsResult(0, asked, DENIED);
        SelectDialog again = (SelectDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定", ((TextView) again.findViewById(R.id.ok_tv)).getText().toString());
        again.findViewById(R.id.ok_tv).performClick();
        assertFalse(again.isShowing());
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dranevo.velrono", settings.getDataString());

        // An interrupted request comes back empty and grants nothing.
        splash.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aRecreatedScreenLeavesTheActivityList() {
        // setup runs create, start and resume. recreate destroys this instance and builds a new
        // one, and the destroyed first instance must no longer be in the list.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity first = about.get();
        about.recreate();
        assertFalse(ActivityManagerUtils.getInstance().getActivityList().contains(first));
        // Takes the replacement activity through to destroy so it does not stay open after the
        // test.
        about.pause().stop().destroy();
    }
}
