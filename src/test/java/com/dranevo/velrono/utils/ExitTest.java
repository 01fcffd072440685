/*
 * Checks that MyApplication.exitApp finishes every screen still listed by ActivityManagerUtils and
 * empties the list, and that a screen finished earlier has already left it.
 */
package com.dranevo.velrono.utils;

import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.activity.AboutActivity;
import com.dranevo.velrono.activity.AccountInfoActivity;
import com.dranevo.velrono.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExitTest extends AppTest {

    @Test
    public void exitFinishesEveryOpenScreen() {
        AboutActivity about = start(AboutActivity.class, null);
        AccountInfoActivity closed = start(AccountInfoActivity.class, null);
        LoginActivity login = start(LoginActivity.class, null);
        // Finishing the screen by itself removes it from the list, before exitApp runs.
        closed.finish();
        assertFalse(ActivityManagerUtils.getInstance().getActivityList().contains(closed));

        MyApplication.exitApp();
        assertTrue(about.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(ActivityManagerUtils.getInstance().getActivityList().isEmpty());
    }
}
