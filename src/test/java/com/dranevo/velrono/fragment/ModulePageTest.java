package com.dranevo.velrono.fragment;

import android.content.Context;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
        MyApplication.user.business = new Business();
        MyApplication.user.business.bizType = "VEHICLE_BOOK";
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        ViewGroup container = main.findViewById(R.id.mContainer);
        waitUntil(() -> container.getChildCount() > 0);
        String shown = ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(shown.contains("今日预约 3 单"));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.myWebView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.loading_iv).getVisibility());

        List<WeexConfigProperty> index = JSON.parseArray(main.getSharedPreferences("velrono", Context.MODE_PRIVATE)
                .getString("local_config", ""), WeexConfigProperty.class);
        assertEquals(1, index.size());
        assertTrue(index.get(0).key.startsWith("\""));
        File bundle = new File(index.get(0).localFilePath);
        assertEquals(shown, new String(Files.readAllBytes(bundle.toPath()), "UTF-8"));

        // Within 30 minutes the cached copy is rendered; a blank one fails and the H5 page shows.
        waitForAnswers();
        first.destroy();
        Files.write(bundle.toPath(), new byte[0]);
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity again = second.get();
        WebView web = again.findViewById(R.id.myWebView);
        waitUntil(() -> web.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.mContainer).getVisibility());
        assertEquals("https://files.example/h5/home.html", shadowOf(web).getLastLoadedUrl());
        waitForAnswers();
        second.destroy();
    }
}
