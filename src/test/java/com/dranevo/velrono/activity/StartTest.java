package com.dranevo.velrono.activity;

import android.Manifest;
import android.app.Application;

import com.dranevo.velrono.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void firstStartOpensTheGuide() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = start(SplashActivity.class, null);
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertNotNull(next(splash, GuideActivity.class));
    }
}
