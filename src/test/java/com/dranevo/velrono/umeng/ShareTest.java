/*
 * Tests sharing through UMConfig from a web page screen. Sharing straight to one platform shows a
 * failure toast and starts nothing while no app accepts a plain-text ACTION_SEND. Once the package
 * manager resolves one, the helper starts a chooser titled with the platform's name around a text
 * send intent and shows a success toast. The share icon opens a four-item board whose items share
 * in the same way.
 */
package com.dranevo.velrono.umeng;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.R;
import com.dranevo.velrono.activity.WebViewActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTest {

    @Test
    public void sharesToOnePlatformOrThroughTheBoard() {
        Activity host = start(WebViewActivity.class, new Intent().putExtra("loadUrl", "http://files.example/h5/notice.html"));
        UMConfig.getInstance().openShare(host, SHARE_MEDIA.QQ);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败"));
        assertNull(shadowOf(host).getNextStartedActivity());

        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "com.example.messenger";
        messenger.activityInfo.name = "com.example.messenger.ShareActivity";
        // Registers a handler for plain-text ACTION_SEND so the share can resolve to an app.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
        UMConfig.getInstance().openShare(host, SHARE_MEDIA.WEIXIN);
        assertShared(host, "微信");

        host.findViewById(R.id.title_right_iv).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Board positions are fixed: index 1 is checked by its label, and index 3 must share under
        // the title asserted below.
        assertEquals(4, board.getListView().getCount());
        assertEquals("微信朋友圈", board.getListView().getItemAtPosition(1));
        shadowOf(board).clickOnItem(3);
        assertShared(host, "QQ空间");
    }

    private static void assertShared(Activity host, String platform) {
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(platform, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send text joins the title, description and link with newlines.
        assertEquals("This is music title\nmy description\nhttp://www.ifeng.com", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
    }
}
