package com.dranevo.velrono;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the app as a phone runs it. Robolectric launches the manifest's
 * launcher activity through the real MyApplication against the backend stand-in, the user allows
 * every permission asked for, timers and network answers run, and each screen reached is printed
 * with its visible texts. On the guide the user taps skip; on the login screen the user signs in
 * when -Dphone.mobile and -Dphone.password are given. The app is started twice (a first start,
 * then a later one), and the last screen is saved as target/phone-last-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneRun extends AppTest {

    @Test
    public void run() throws Exception {
        Activity screen = null;
        for (int start = 1; start <= 2; start++) {
            System.out.println("=== start " + start + " ===");
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            screen = open(launcher);
            for (int step = 0; step < 8 && screen != null; step++) {
                Activity next = settle(screen);
                if (next == null) {
                    break;
                }
                screen = next;
            }
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/phone-last-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("last screen saved as target/phone-last-screen.png");
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the screen run for up to 10 s of its own time; returns the screen it opened, if any. */
    private static Activity settle(Activity screen) throws Exception {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        ShadowActivity shadow = shadowOf(screen);
        Intent next = null;
        ShadowActivity.PermissionsRequest answered = null;
        for (int tick = 0; tick < 100 && next == null; tick++) {
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                shadow.grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            Thread.sleep(50);
            shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                next = null; // the system's permission screen, answered above
            }
            if (next == null && tick == 30) {
                next = act(screen);
            }
        }
        texts(screen.getWindow().getDecorView());
        return next == null ? null : open(next);
    }

    /** What a user does on a screen that waits for them. */
    private static Intent act(Activity screen) {
        String name = screen.getClass().getSimpleName();
        if (name.equals("GuideActivity")) {
            System.out.println("  (taps skip)");
            screen.findViewById(R.id.pass_tv).performClick();
        } else if (name.equals("LoginActivity") && System.getProperty("phone.mobile") != null) {
            System.out.println("  (signs in as " + System.getProperty("phone.mobile") + ")");
            ((EditText) screen.findViewById(R.id.phoneNumber_et)).setText(System.getProperty("phone.mobile"));
            ((EditText) screen.findViewById(R.id.password_et)).setText(System.getProperty("phone.password", ""));
            screen.findViewById(R.id.login_tv).performClick();
        }
        return null;
    }

    private static void texts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  | " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
