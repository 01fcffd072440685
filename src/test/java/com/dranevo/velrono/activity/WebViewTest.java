/*
 * Robolectric tests for the in-app web page screen. They open it on a notice URL and drive the
 * shadow WebView's chrome client, web view client, download listener and the JavaScript interface
 * registered under "app". They then check the title bar, the started intents and how back
 * navigation behaves. open builds the launch intent that both tests use, and js calls a bridge
 * method by name through reflection. The first test signs in before opening, because the bridge
 * getters it checks return values of the signed-in MyApplication.user; the second test never needs
 * a user.
 */
package com.dranevo.velrono.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewTest extends AppTest {

    /**
     * NOTICE is the page loaded on open; ACTIVITY is the second page that a link click should load
     * into the same view.
     */
    private static final String NOTICE = "https://files.example/h5/notice.html";
    private static final String ACTIVITY = "https://files.example/h5/activity.html";

    /**
     * Invokes the first method with this name among those getDeclaredMethods returns, whose order
     * is unspecified, and ignores parameter types. setAccessible allows a non-public bridge class
     * to be called. If no name matches it throws NoSuchMethodException, so a renamed bridge method
     * fails the test instead of passing silently.
     */
    private static Object js(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Starts the page with the two extras checked below: the URL to load and the text for the
     * title bar.
     */
    private static WebViewActivity open() {
        return start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("loadUrl", NOTICE).putExtra("title", "公告"));
    }

    @Test
    public void pageTalksToTheAppFollowsLinksAndGoesBack() throws Exception {
        signIn("13800000001", "a123456");
        WebViewActivity page = open();
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(NOTICE, shadow.getLastLoadedUrl());
        assertEquals("公告", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        // A progress report of 100 must hide the web view's first child view.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, web.getChildAt(0).getVisibility());
        // Seeds the shadow's back history with the notice page so that a later step back has an
        // entry to return to.
        shadow.pushEntryToHistory(NOTICE);

        Object bridge = shadow.getJavascriptInterface("app");
        js(bridge, "setTitle", "平台公告");
        js(bridge, "showShareMenuItem");
        // The title and share icon change only after the main looper runs, so the looper is idled
        // before each check.
        shadowOf(page.getMainLooper()).idle();
        assertEquals("平台公告", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_right_iv).getVisibility());
        js(bridge, "hideShareMenuItem");
        shadowOf(page.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.title_right_iv).getVisibility());
        // Both getters report values of the signed-in user; 10001 is that account's id.
        assertEquals(MyApplication.user.tokenServer, js(bridge, "getTokenServer"));
        assertEquals("10001", js(bridge, "getAccountId"));

        // A tel: link is consumed (returns true) and turned into an ACTION_VIEW intent that
        // carries the same URI.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:0551-65550001"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:0551-65550001", dial.getDataString());

        // An ordinary https link is also consumed, but it is loaded into the same WebView rather
        // than a new screen.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, ACTIVITY));
        assertEquals(ACTIVITY, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(ACTIVITY);
        // With the activity page on top of the notice page, the title back arrow steps the WebView
        // back and leaves the screen open. The hardware back key afterwards finishes the activity.
        page.findViewById(R.id.title_back_img).performClick();
        assertEquals(NOTICE, web.getOriginalUrl());
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        // A freshly opened page shows the close text, and clicking it finishes the activity.
        WebViewActivity other = open();
        assertEquals(View.VISIBLE, other.findViewById(R.id.close_tv).getVisibility());
        other.findViewById(R.id.close_tv).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void secureDownloadsOpenAndAppLinksNeedNoQuery() {
        WebViewActivity page = open();
        WebView web = page.findViewById(R.id.webview);
        String apk = "https://files.example/app/velrono-1.1.0.apk";
        // An APK download is handed to the system as an ACTION_VIEW intent on the download URL.
        // The user agent and content disposition are passed as empty strings and the length as
        // zero.
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk, view.getDataString());
        // A link in the app's own velrono scheme is consumed even when it has no query string.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "velrono://home"));
    }
}
