/*
 * Covers the splash screen. A first start goes to the guide and records that, while later starts
 * sign in with a stored token and count down to main. Without a token the start goes to login. A
 * carousel tap jumps ahead, a failed config still reaches the guide, and leaving mid-request must
 * not crash. laterStart writes the "ISFRIST" and "TokenServer" preferences that splash reads, then
 * waits for the skip label, so each test picks its path through stored state.
 */
package com.dranevo.velrono.activity;

import android.Manifest;
import android.app.Application;
import android.view.View;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.config.DataInfaceConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void allowPermissions() {
        // Runs before each test, so every splash starts with both permissions granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void firstStartOpensTheGuide() {
        SplashActivity splash = start(SplashActivity.class, null);
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertNotNull(next(splash, GuideActivity.class));
        // Splash writes false to ISFRIST, and the default of true would expose a missing write.
        assertFalse(app.getSharedPreferences("velrono", 0).getBoolean("ISFRIST", true));
    }

    @Test
    public void storedTokenSignsInAndTheCountdownOpensMain() {
        String token = signIn("13800000001", "a123456").tokenServer;
        // Clearing the user means the account id and push binding must come from the token sign-in
        // that splash does.
        MyApplication.user = null;
        SplashActivity splash = laterStart(token);
        assertEquals("10001", MyApplication.getAccountId());
        assertEquals("10001", PushServiceFactory.getCloudPushService().getBoundAccount());
        assertEquals("5秒 跳过", splash.passTv.getText().toString());
        // Nothing has started after 3 s, and one more second opens main, so the check brackets the
        // moment the countdown hands over.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), opened(splash));
        assertEquals("VEHICLE_BOOK", MyApplication.user.business.bizType);
    }

    @Test
    public void withoutTokenSkipOpensLogin() {
        SplashActivity splash = laterStart("");
        splash.passTv.performClick();
        assertEquals(LoginActivity.class.getName(), opened(splash));
        assertNull(MyApplication.user);
    }

    @Test
    public void tappingTheCarouselImageGoesOnAtOnce() {
        SplashActivity splash = laterStart("");
        // The click is handled and opens login at once, storing the carousel target in customMsg.
        assertTrue(splash.splashBgIv.performClick());
        assertEquals(LoginActivity.class.getName(), opened(splash));
        assertEquals("Carousel", MyApplication.customMsg.custom_module_cd);
        assertEquals("501", MyApplication.customMsg.custom_app_bid);
        // The countdown was cancelled, so five more seconds start nothing else.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void failedConfigStillOpensTheGuide() {
        String url = DataInfaceConfig.getServerUrl;
        // The static URL is pointed at an unreachable host and restored in finally, because the
        // field outlives the test.
        DataInfaceConfig.getServerUrl = "https://offline.example/";
        try {
            assertEquals(GuideActivity.class.getName(), opened(start(SplashActivity.class, null)));
        } finally {
            DataInfaceConfig.getServerUrl = url;
        }
    }

    @Test
    public void leavingBeforeTheTokenAnswerIsNoCrash() {
        String token = signIn("13800000001", "a123456").tokenServer;
        app.getSharedPreferences("velrono", 0).edit().putBoolean("ISFRIST", false).putString("TokenServer", token).commit();
        List<String> sent = sentFromNow();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until the token request has really gone out, then tears splash down before its
        // answer arrives.
        waitUntil(() -> sent.contains(DataInfaceConfig.getInstance().loginByTokenServer));
        splash.pause().stop().destroy();
        waitForAnswers();
    }

    /** A start after the first one, with the given stored token, until the skip label shows. */
    private SplashActivity laterStart(String token) {
        // commit writes synchronously, so splash reads these values when it starts.
        app.getSharedPreferences("velrono", 0).edit().putBoolean("ISFRIST", false).putString("TokenServer", token).commit();
        SplashActivity splash = start(SplashActivity.class, null);
        waitUntil(() -> splash.passTv.getVisibility() == View.VISIBLE);
        return splash;
    }
}
