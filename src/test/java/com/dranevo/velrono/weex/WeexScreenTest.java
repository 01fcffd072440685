/*
 * A single test drives, in order, the Weex modules that a rendered page calls. It opens
 * WeexActivity for the orders bundle, then builds the "navigator" and "weexModule" modules from
 * WXSDKEngine's registry and calls them directly. Each call's result is checked through the next
 * started intent or through the value passed to callback, which answer holds. Signing in comes
 * before the picture steps, because uploading the picked photos needs the token that sign-in
 * brings.
 */
package com.dranevo.velrono.weex;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.R;
import com.dranevo.velrono.activity.LoginActivity;
import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.weex.module.NavigationModule;
import com.dranevo.velrono.weex.module.WeexModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeexScreenTest extends AppTest {

    /**
     * A one-element array, so the anonymous callback can write into it; it is reset to null before
     * each wait that reads it.
     */
    private final Object[] answer = new Object[1];
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answer[0] = data;
        }
    };

    @Test
    public void pageModulesNavigateSignInCallAndUploadPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted up front, so the storage, call and camera paths run through
        // to their actions.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        Intent open = new Intent(app, WeexActivity.class)
                .putExtra("weexUrl", "https://files.example/weex/orders.js")
                .putExtra("h5Url", "https://files.example/h5/orders.html");
        ActivityController<WeexActivity> controller = Robolectric.buildActivity(WeexActivity.class, open).setup();
        WeexActivity weex = controller.get();
        ViewGroup container = weex.findViewById(R.id.mContainer);
        // Rendering is asynchronous; once the container has a child, the page is up.
        waitUntil(() -> container.getChildCount() > 0);

        // The module instances come from the classes registered under these names.
        NavigationModule navigator = (NavigationModule) WXSDKEngine.getModuleClass("navigator").newInstance();
        WeexModule weexModule = (WeexModule) WXSDKEngine.getModuleClass("weexModule").newInstance();

        AppModule next = new AppModule();
        next.h5Url = "https://files.example/weex/withdraw.js";
        next.fallbackUrl = "https://files.example/h5/withdraw.html";
        // push starts WeexActivity, passing the module's h5Url as weexUrl and its fallbackUrl as
        // h5Url.
        navigator.push(next);
        Intent pushed = shadowOf(app).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), pushed.getComponent().getClassName());
        assertEquals(next.h5Url, pushed.getStringExtra("weexUrl"));
        assertEquals(next.fallbackUrl, pushed.getStringExtra("h5Url"));

        // After the form is submitted, the callback gets true and the OSS token is fetched; the
        // login screen finishes only once both are done.
        navigator.gotoUserLogin(callback);
        LoginActivity login = next(weex, LoginActivity.class);
        ((TextView) login.findViewById(R.id.phoneNumber_et)).setText("13800000001");
        ((TextView) login.findViewById(R.id.password_et)).setText("a123456");
        login.findViewById(R.id.login_tv).performClick();
        waitUntil(() -> answer[0] != null && MyApplication.ossTokenResponse != null && login.isFinishing());
        assertEquals(true, answer[0]);
        assertEquals(MyApplication.user.tokenServer, weexModule.getTokenServer());
        // Clearing the queue ensures the next intent read belongs to the route.
        shadowOf(app).clearNextStartedActivities();

        Map<String, String> route = new HashMap<>();
        route.put("moduleCd", "OrderMngr");
        route.put("refType", "Detail");
        route.put("refId", "O20240520012");
        // pushByNative resolves moduleCd, refType and refId to a bundle address off the main
        // thread, so the test waits for the start.
        navigator.pushByNative(route);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("https://files.example/weex/order-detail.js", shadowOf(app).getNextStartedActivity().getStringExtra("weexUrl"));

        // callNumber starts ACTION_CALL with the number as a tel: URI.
        weexModule.callNumber("0551-65550001");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0551-65550001", call.getDataString());

        // The image is copied into the public Pictures folder so that the album picker lists it.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/backend/www/img/store.png")) {
            Files.copy(in, new File(pictures, "store.png").toPath());
        }
        answer[0] = null;
        // Picking at most one picture from the album uploads it under "weex/"; the callback gets
        // one map whose absolutePath is the storage base followed by the relativePath.
        weexModule.takePicturesAndAlbum(1, "weex", callback);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (View item : sheet.getTouchables()) {
            if (item instanceof Button && ((Button) item).getText().toString().equals("相册选择")) {
                item.performClick();
            }
        }
        ImgSelActivity picker = next(weex, ImgSelActivity.class);
        GridView grid = picker.findViewById(R.id.img_sel_grid);
        grid.performItemClick(null, 0, 0);
        picker.findViewById(R.id.img_sel_confirm).performClick();
        waitUntil(() -> answer[0] != null);
        List<?> paths = (List<?>) answer[0];
        Map<?, ?> path = (Map<?, ?>) paths.get(0);
        assertEquals(1, paths.size());
        assertTrue(((String) path.get("relativePath")).matches("weex/\\w+\\.png"));
        assertEquals("http://oss.example/" + path.get("relativePath"), path.get("absolutePath"));

        // A second pick, of up to two, returns only the photo just taken.
        answer[0] = null;
        weexModule.takePicturesAndAlbum(2, "weex", callback);
        // The "alubum" broadcast with a photo path, the one the camera screen sends, makes the
        // pick return that photo alone.
        app.sendBroadcast(new Intent("alubum").putExtra("photo", new File(pictures, "store.png").getPath()));
        waitUntil(() -> answer[0] != null);
        assertEquals(1, ((List<?>) answer[0]).size());

        // pop finishes the current Weex page.
        navigator.pop("");
        assertTrue(weex.isFinishing());
        controller.destroy();
    }
}
