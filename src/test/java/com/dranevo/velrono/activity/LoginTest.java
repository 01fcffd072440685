/*
 * Checks the login screen against the test backend. It covers the input rules that enable the
 * button and hold back requests, and a successful sign-in that stores the token, binds the push
 * account and opens main. It also covers refused sign-ins, which show the server's message. Each
 * case builds a fresh screen through start or tryLogin, and sentFromNow records outgoing requests
 * so input rejected on the device can be shown to send nothing.
 */
package com.dranevo.velrono.activity;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void signInOpensMain() {
        LoginActivity login = start(LoginActivity.class, null);
        login.phoneNumberEt.setText("13800000001");
        login.passwordEt.setText("a1234");
        // Any phone text shows the clear icon, but a five-character password still leaves the
        // button disabled.
        assertEquals(View.VISIBLE, login.cleanIv.getVisibility());
        assertFalse(login.loginTv.isEnabled());
        // At seven characters the button becomes enabled.
        login.passwordEt.setText("a123456");
        assertTrue(login.loginTv.isEnabled());
        // Checking show-password swaps in a transformation that shows the text, and unchecking
        // masks it again.
        login.isshowpwdCb.setChecked(true);
        assertTrue(login.passwordEt.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.isshowpwdCb.setChecked(false);
        assertTrue(login.passwordEt.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Clearing empties only the phone field, which hides the icon and disables the button
        // again.
        login.cleanIv.performClick();
        assertEquals("", login.phoneNumberEt.getText().toString());
        assertEquals(View.GONE, login.cleanIv.getVisibility());
        assertFalse(login.loginTv.isEnabled());

        // The password is still set from above, so refilling the phone is enough to make the input
        // valid.
        login.phoneNumberEt.setText("13800000001");
        login.loginTv.performClick();
        assertEquals(MainActivity.class.getName(), opened(login));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The token kept under "TokenServer" in the "velrono" preferences must equal the one held
        // in memory.
        assertEquals(MyApplication.getTokenServer(), login.getSharedPreferences("velrono", 0).getString("TokenServer", ""));
        assertEquals("10001", PushServiceFactory.getCloudPushService().getBoundAccount());
        assertEquals("VEHICLE_BOOK", MyApplication.user.business.bizType);
        // A follow-up answer fills MyApplication.ossTokenResponse after sign-in, so the test polls
        // for it rather than asserting at once.
        waitUntil(() -> MyApplication.ossTokenResponse != null);
    }

    @Test
    public void refusedSignInShowsTheMessage() {
        // For this number the backend answers that no password is set. The screen toasts that
        // message and opens the reset screen, carrying the phone number.
        LoginActivity noPassword = tryLogin("13800000002", "x123456");
        // The answer comes asynchronously, so the started activity is polled for before the toast
        // is read.
        waitUntil(() -> shadowOf(noPassword).peekNextStartedActivity() != null);
        assertEquals("您的账号尚未设置密码，请先设置密码", ShadowToast.getTextOfLatestToast());
        Intent reset = shadowOf(noPassword).getNextStartedActivity();
        assertEquals(SetPassWordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("13800000002", reset.getStringExtra("phoneNumber"));

        // A wrong password only toasts. No screen is started, no user is set and the stored token
        // stays at its "" default.
        LoginActivity wrong = tryLogin("13800000001", "x123456");
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).peekNextStartedActivity());
        assertNull(MyApplication.user);
        assertEquals("", wrong.getSharedPreferences("velrono", 0).getString("TokenServer", ""));
    }

    @Test
    public void phoneIsCheckedBeforePasswordAndNothingIsSent() {
        // Recording starts here, so traffic from earlier steps is not counted.
        List<String> sent = sentFromNow();
        // Nine digits fail the phone check first, even though "abc" is also too short.
        tryLogin("1380000000", "abc");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        tryLogin("13800000001", "abc");
        assertEquals("密码长度不能小于4位", ShadowToast.getTextOfLatestToast());
        // Neither of the two rejections reached the backend.
        assertEquals("[]", sent.toString());
        // Four characters pass the local minimum, so exactly one request goes out, and the backend
        // then refuses it.
        tryLogin("13800000001", "abcd");
        assertEquals(1, sent.size());
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A new login screen (its button takes one click per 2 s) clicked with the given input. */
    private static LoginActivity tryLogin(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        login.phoneNumberEt.setText(phone);
        login.passwordEt.setText(password);
        login.loginTv.performClick();
        return login;
    }
}
