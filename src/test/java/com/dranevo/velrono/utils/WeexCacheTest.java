/*
 * Checks how WeexActivity caches a downloaded bundle. The first open downloads and renders the
 * bundle, then records one entry under "local_config" in the "velrono" preferences; the entry
 * holds a key, a time, a urlMD5 and the path of the local copy. Each test then edits that cached
 * file or the entry's fields and opens the page again. It then checks which text renders, or
 * whether the activity finishes and starts WebViewActivity with the H5 address. The helpers all
 * share the one preferences object, and each open is a separate activity that is torn down before
 * the next one.
 */
package com.dranevo.velrono.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.R;
import com.dranevo.velrono.activity.WebViewActivity;
import com.dranevo.velrono.bean.WeexConfigProperty;
import com.dranevo.velrono.weex.WeexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeexCacheTest extends AppTest {

    private static final String H5 = "https://files.example/h5/order-detail.html";
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("velrono", Context.MODE_PRIVATE);

    /**
     * weexUrl is the bundle to render; h5Url is the page that WebViewActivity is given as loadUrl
     * when the bundle cannot be shown.
     */
    private static Intent page() {
        return new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class)
                .putExtra("weexUrl", "https://files.example/weex/order-detail.js?orderNo=O1")
                .putExtra("h5Url", H5);
    }

    private static String rendered() {
        return rendered(page());
    }

    /** Opens the page and returns the bundle text it rendered. */
    private static String rendered(Intent page) {
        ActivityController<WeexActivity> controller = Robolectric.buildActivity(WeexActivity.class, page).setup();
        ViewGroup container = controller.get().findViewById(R.id.mContainer);
        // Rendering finishes after setup returns, so the method waits until the container holds a
        // view.
        waitUntil(() -> container.getChildCount() > 0);
        // The bundle's text sits in the first child of the container's first child.
        String text = ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString();
        // The activity runs through its whole life cycle here, so every call works with a new
        // activity.
        controller.pause().stop().destroy();
        return text;
    }

    private List<WeexConfigProperty> index() {
        // Reads back, as a list of entries, the index that the activity wrote.
        return JSON.parseArray(prefs.getString("local_config", ""), WeexConfigProperty.class);
    }

    private void store(List<WeexConfigProperty> index) {
        // commit writes at once, unlike apply, so the next open already reads the edited index.
        prefs.edit().putString("local_config", JSON.toJSONString(index)).commit();
    }

    private static void write(WeexConfigProperty entry, String text) throws Exception {
        // Overwrites the cached copy at the entry's path, so the next render shows whether that
        // copy or the network was used.
        Files.write(new File(entry.localFilePath).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void bundleIsReusedWhileFreshAndRevalidatedByKeyWhenStale() throws Exception {
        // With no entry yet, the bundle comes from the network and is recorded as exactly one
        // entry.
        String served = rendered();
        assertTrue(served.contains("new Vue"));
        List<WeexConfigProperty> index = index();
        assertEquals(1, index.size());
        String key = index.get(0).key;

        write(index.get(0), "cached copy");
        assertEquals("cached copy", rendered());

        // Moving the time back 31 minutes (1,860,000 ms) makes the entry stale, yet the same key
        // still lets the cached copy render.
        index.get(0).time -= 31 * 60 * 1000;
        store(index);
        assertEquals("cached copy", rendered());

        // A stale entry with a different key makes the open fetch the bundle again; the entry is
        // replaced rather than added, and it gets the original key back.
        index.get(0).key = "\"an older key\"";
        store(index);
        assertEquals(served, rendered());
        index = index();
        assertEquals(1, index.size());
        assertEquals(key, index.get(0).key);
        // The refreshed entry serves as the cache again.
        write(index.get(0), "cached again");
        assertEquals("cached again", rendered());
    }

    @Test
    public void unreadableBundleOpensTheWebPage() throws Exception {
        rendered();
        // An empty cached file cannot be rendered, so the activity finishes and falls back to the
        // web page.
        write(index().get(0), "");
        ActivityController<WeexActivity> controller = Robolectric.buildActivity(WeexActivity.class, page()).setup();
        WeexActivity weex = controller.get();
        // The fallback happens only after the asynchronous load, so the test waits for finishing
        // before it reads the started intent.
        waitUntil(weex::isFinishing);
        controller.pause().stop().destroy();
        Intent web = shadowOf(weex).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(H5, web.getStringExtra("loadUrl"));
    }

    @Test
    public void failedDownloadOpensTheWebPageAndFailedCheckRendersTheCopy() throws Exception {
        // This address has no cache entry and cannot be downloaded, so opening it falls back to
        // the H5 page.
        String gone = "https://files.example/weex/gone.js";
        ActivityController<WeexActivity> controller = Robolectric.buildActivity(WeexActivity.class,
                page().putExtra("weexUrl", gone)).setup();
        WeexActivity weex = controller.get();
        waitUntil(weex::isFinishing);
        controller.pause().stop().destroy();
        assertEquals(H5, shadowOf(weex).getNextStartedActivity().getStringExtra("loadUrl"));

        rendered();
        List<WeexConfigProperty> index = index();
        // Pointing the entry at the gone address and making it stale forces a check against the
        // network; that check fails, and the old copy renders instead of the web page.
        index.get(0).urlMD5 = MD5Util.encrypt(gone);
        index.get(0).time -= 31 * 60 * 1000;
        store(index);
        write(index.get(0), "cached copy");
        assertEquals("cached copy", rendered(page().putExtra("weexUrl", gone)));
    }
}
