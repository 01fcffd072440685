/*
 * Tests UpdateUtil.checkUpdate, run from AboutActivity against the appVersion data the server is
 * seeded with. check() opens AboutActivity, runs the check, waits for the update dialog and checks
 * its notes. The tests cover a plain update that queues the APK in DownloadManager, and a forced
 * update that opens the given store and then closes the activity. They also cover a store that
 * cannot be opened, in which case the APK is downloaded. External storage is reported as mounted
 * before each test.
 */
package com.system.version;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.R;
import com.dranevo.velrono.activity.AboutActivity;
import com.dranevo.velrono.activity.MessageCenterTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    private AboutActivity about;

    @Before
    public void mounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private Dialog check() {
        about = start(AboutActivity.class, null);
        UpdateUtil.checkUpdate(about);
        // The dialog appears only after the version check returns.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1. 新增订单搜索\n2. 优化消息中心加载速度\n3. 修复若干问题",
                ((TextView) dialog.findViewById(R.id.info)).getText().toString());
        return dialog;
    }

    @Test
    public void updateDownloadsTheApk() {
        Dialog dialog = check();
        // Accepting queues one download for the APK address, shows a toast and closes the dialog.
        dialog.findViewById(R.id.update_yes).performClick();
        DownloadManager manager = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = manager.query(new DownloadManager.Query());
        assertEquals(1, queued.getCount());
        queued.moveToFirst();
        assertEquals("http://files.example/app/velrono-1.1.0.apk", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertEquals("正在后台下载新的安装文件,完成后请在通知栏查看！", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateOpensTheStoreAndExits() throws Exception {
        // With minVersion at 1.0.1 and store updates switched on, the update counts as forced.
        MessageCenterTest.reseed(seed -> {
            JSONObject version = seed.getJSONObject("appVersion");
            version.put("minVersion", "1.0.1");
            version.put("useStoreUpdate", 1);
            version.put("storePageName", "com.example.market");
        });
        Dialog dialog = check();
        // Declining a forced update only shows the exit warning toast; the dialog stays open.
        dialog.findViewById(R.id.update_no).performClick();
        assertEquals("此版本需要强制更新！不更新将无法使用后续功能！系统即将自动退出！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Accepting opens the market details page for the app's package, limited to the given
        // store package.
        dialog.findViewById(R.id.update_yes).performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals("market://details?id=com.dranevo.velrono", store.getDataString());
        assertEquals("com.example.market", store.getPackage());
        assertFalse(about.isFinishing());
        // The activity finishes only after a delay, which has passed within two seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(about.isFinishing());
    }

    @Test
    public void missingStoreDownloadsInstead() throws Exception {
        MessageCenterTest.reseed(seed -> seed.getJSONObject("appVersion").fluentPut("useStoreUpdate", 1).put("storePageName", "com.example.market"));
        Dialog dialog = check();
        // With checkActivities on, an intent that nothing resolves cannot be started, so the store
        // page fails and the APK is downloaded instead.
        shadowOf(about.getApplication()).checkActivities(true);
        dialog.findViewById(R.id.update_yes).performClick();
        assertEquals("正在后台下载新的安装文件,完成后请在通知栏查看！", ShadowToast.getTextOfLatestToast());
    }
}
