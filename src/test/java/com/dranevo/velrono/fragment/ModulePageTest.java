/*
 * Tests the module page fragment on the main screen. For a signed-in user whose business type is
 * VEHICLE_BOOK, the home tab fetches a bundle and renders it into mContainer. It also stores the
 * bundle as a file and records it in a JSON index under local_config in the velrono shared
 * preferences. A second launch renders from that cache, and an empty cached file makes the page
 * fall back to its H5 WebView. The second test covers a rebuilt fragment view, a fragment removed
 * before its module detail returns, and a detail request that reaches no server.
 */
package com.dranevo.velrono.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.activity.MainActivity;
import com.dranevo.velrono.bean.Business;
import com.dranevo.velrono.bean.WeexConfigProperty;
import com.dranevo.velrono.config.DataInfaceConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ModulePageTest extends AppTest {

    @Test
    public void homeTabShowsTheDownloadedBundleAndCachesIt() throws Exception {
        signIn("13800000001", "a123456");
        // Sets a business on the signed-in user before the main screen is built, so the home tab
        // sees its bizType from the start.
        MyApplication.user.business = new Business();
        MyApplication.user.business.bizType = "VEHICLE_BOOK";
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        ViewGroup container = main.findViewById(R.id.mContainer);
        // Rendering is asynchronous: a child appears only after the bundle has been fetched and
        // rendered.
        waitUntil(() -> container.getChildCount() > 0);
        // The rendered view is a group whose first child is a TextView holding the bundle's text.
        String shown = ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(shown.contains("今日预约 3 单"));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.myWebView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.loading_iv).getVisibility());

        // Reads back the index the page wrote; it should hold one entry for the single cached
        // bundle.
        List<WeexConfigProperty> index = JSON.parseArray(main.getSharedPreferences("velrono", Context.MODE_PRIVATE)
                .getString("local_config", ""), WeexConfigProperty.class);
        assertEquals(1, index.size());
        // The cache key is stored with a leading double quote, and the test pins that form.
        assertTrue(index.get(0).key.startsWith("\""));
        File bundle = new File(index.get(0).localFilePath);
        // The file on disk must hold exactly the rendered text, read as UTF-8.
        assertEquals(shown, new String(Files.readAllBytes(bundle.toPath()), "UTF-8"));

        // Within 30 minutes the cached copy is rendered; a blank one fails and the H5 page shows.
        waitForAnswers();
        first.destroy();
        // Truncating the cached bundle to zero bytes makes rendering from the cache fail on the
        // next launch.
        Files.write(bundle.toPath(), new byte[0]);
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity again = second.get();
        WebView web = again.findViewById(R.id.myWebView);
        waitUntil(() -> web.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.mContainer).getVisibility());
        // The fallback loads the home module's H5 URL into the WebView, which becomes visible
        // while the container is hidden.
        assertEquals("https://files.example/h5/home.html", shadowOf(web).getLastLoadedUrl());
        waitForAnswers();
        second.destroy();
    }

    @Test
    public void pageOutlivesANewViewAndItsRemovalAndSaysWhenTheDetailFails() {
        signIn("13800000001", "a123456");
        MyApplication.user.business = new Business();
        MyApplication.user.business.bizType = "VEHICLE_BOOK";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // Lets the first home load finish before the fragment's view is torn down.
        waitForAnswers();
        // Its view made again, as in a pager, the home page renders again.
        WeexFragment home = (WeexFragment) fragments.findFragmentById(R.id.framelayout_holder);
        // Detach destroys the fragment's view but keeps the fragment itself; attach builds a new
        // view, and the page must render again into the new container.
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        ViewGroup container = home.getView().findViewById(R.id.mContainer);
        waitUntil(() -> container.getChildCount() > 0);

        // A page removed before its module detail arrives renders nothing.
        WeexFragment removed = WeexFragment.newInstance("OrderMngr");
        fragments.beginTransaction().add(R.id.framelayout_holder, removed).commitNow();
        // The fragment is removed right after it is added, before its detail answer arrives.
        // waitForAnswers then delivers that answer to a fragment that has no view, and the test
        // passes only if that does not throw.
        fragments.beginTransaction().remove(removed).commitNow();
        waitForAnswers();

        // With no server to answer, the loading image goes and a message shows.
        DataInfaceConfig config = DataInfaceConfig.getInstance();
        String detail = config.getModuleDetail;
        // Adds port 1 to the host so the detail request has no server to reach.
        config.getModuleDetail = detail.replace("api.service.example", "api.service.example:1");
        WeexFragment failed = WeexFragment.newInstance("OrderMngr");
        // The URL is restored in finally right after the add, because the config is a shared
        // singleton. The request must already have been built from the altered URL during
        // commitNow.
        try {
            fragments.beginTransaction().add(R.id.framelayout_holder, failed).commitNow();
        } finally {
            config.getModuleDetail = detail;
        }
        waitUntil(() -> failed.getView().findViewById(R.id.loading_iv).getVisibility() == View.GONE);
        assertEquals("当前网络异常，请稍后重试！", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }
}
