/*
 * Tests the password reset screen. It covers the SMS code request and its 60-second countdown, and
 * the image captcha the backend asks for on a second code from the same device. It also covers the
 * reset that signs in and opens main, and the order of the input checks done on the device. The
 * backend writes codes to an outbox directory that outbox reads. Files are deleted first so a
 * stale one is not taken as new.
 */
package com.dranevo.velrono.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.utils.ActivityManagerUtils;
import com.dranevo.velrono.widget.ImageVcodeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetPassWordTest extends AppTest {

    @Test
    public void smsCodeResetSignsInAndOpensMain() {
        // The activity list is shared across tests. Clearing it leaves only this login screen,
        // which the successful reset is then expected to finish.
        ActivityManagerUtils.getInstance().getActivityList().clear(); // screens left by earlier tests
        LoginActivity login = start(LoginActivity.class, null);
        SetPassWordActivity reset = start(SetPassWordActivity.class,
                new Intent(login, SetPassWordActivity.class).putExtra("phoneNumber", "13800000002"));
        assertEquals("13800000002", reset.phoneNumberEt.getText().toString());
        String sms = "sms-13800000002.txt";
        // Deleted so that outbox waits for a fresh code.
        new File(outboxDir(), sms).delete();
        reset.getVcodeTv.performClick();
        outbox(sms);
        waitUntil(() -> "验证码已发送,请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        // The countdown starts at 60 seconds with the button unclickable, and after 60 idle
        // seconds the label and clickability return.
        assertEquals("60秒", reset.getVcodeTv.getText().toString());
        assertFalse(reset.getVcodeTv.isClickable());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", reset.getVcodeTv.getText().toString());
        assertTrue(reset.getVcodeTv.isClickable());

        // A second code for this device asks for the image captcha first.
        String captchaFile = "captcha-" + MyApplication.deviceToken + ".txt";
        new File(outboxDir(), captchaFile).delete();
        new File(outboxDir(), sms).delete();
        // Resetting toasts keeps the later wait from matching the first send's toast.
        ShadowToast.reset();
        reset.getVcodeTv.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ImageVcodeView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String captcha = outbox(captchaFile);
        ((EditText) dialog.findViewById(R.id.img_v_et)).setText(captcha.equals("0000") ? "1111" : "0000");
        waitUntil(() -> dialog.findViewById(R.id.error_tv).getVisibility() == View.VISIBLE);
        ((EditText) dialog.findViewById(R.id.img_v_et)).setText(captcha);
        String code = outbox(sms);
        waitUntil(() -> "验证码已发送,请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());

        reset.vcodeEt.setText(code);
        reset.passwordEt.setText("c123456");
        assertTrue(reset.confirmTv.isEnabled());
        reset.confirmTv.performClick();
        assertEquals(MainActivity.class.getName(), opened(reset));
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        // The reset signs in as the seeded account for this number, stores the token and finishes
        // the login screen below it.
        assertEquals("10002", MyApplication.getAccountId());
        assertEquals(MyApplication.getTokenServer(), reset.getSharedPreferences("velrono", 0).getString("TokenServer", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetChecksPhoneThenCodeThenPasswordAndSendsNothing() {
        SetPassWordActivity reset = start(SetPassWordActivity.class, null);
        List<String> sent = sentFromNow();
        // The trailing space makes the number invalid.
        reset.phoneNumberEt.setText("1380000000 ");
        reset.getVcodeTv.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Checks run phone, then code, then password, so the phone message wins while all three
        // are wrong.
        reset.vcodeEt.setText("12345");
        reset.passwordEt.setText("c1234");
        reset.confirmTv.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        reset.phoneNumberEt.setText("13800000002");
        reset.confirmTv.performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        // A six-digit code passes, but the five-character "c1234" falls under the six-character
        // minimum.
        reset.vcodeEt.setText("123456");
        reset.confirmTv.performClick();
        assertEquals("新密码不能小于6位", ShadowToast.getTextOfLatestToast());
        // No request was sent for any of the rejected inputs.
        assertEquals("[]", sent.toString());
    }

    @Test
    public void leavingBeforeTheCaptchaAnswerSendsNothing() {
        ActivityController<SetPassWordActivity> reset = Robolectric.buildActivity(SetPassWordActivity.class,
                new Intent().putExtra("phoneNumber", "13800000002")).setup();
        List<String> sent = sentFromNow();
        reset.get().getVcodeTv.performClick();
        // The screen is torn down before the captcha check answers. waitForAnswers lets that
        // answer arrive after destroy, and only the one request is sent.
        reset.pause().stop().destroy();
        waitForAnswers();
        assertEquals(1, sent.size());
    }

    private static File outboxDir() {
        // The outbox path comes from the backend.outbox system property, and otherwise
        // target/outbox under the working directory.
        return new File(System.getProperty("backend.outbox", "target/outbox"));
    }
}
