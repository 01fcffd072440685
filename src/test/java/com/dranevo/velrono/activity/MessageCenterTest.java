/*
 * Exercises the message list against the test backend: the first page, pull-up to load more,
 * pull-down to refresh, taps routed by row, and the empty and failing cases. reseed rewrites the
 * backend's seed data and restarts it, so a test can change what the list receives. pull fakes a
 * drag on the refresh layout with four touch events. Row views are read only after idling the
 * looper a second, so the list has laid them out.
 */
package com.dranevo.velrono.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.R;
import com.dranevo.velrono.bean.PushFlow;
import com.dranevo.velrono.config.AppEvent;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Consumer;

import backend.BackendServer;
import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MessageCenterTest extends AppTest {

    @Test
    public void pagesRefreshAndTapsRoute() {
        signIn("13800000001", "a123456");
        MessageCenterActivity center = start(MessageCenterActivity.class, null);
        ListView list = center.findViewById(R.id.listview);
        // A page holds ten rows, and the list fills asynchronously, so the count is polled.
        waitUntil(() -> list.getCount() == 10);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("新预约订单", ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        // In the seed, row 3 carries an image and row 9 has no next arrow.
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.image_iv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(9).findViewById(R.id.next_iv).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.nodata_view).getVisibility());

        // Scrolling to the bottom first makes the upward drag count as loading more.
        center.findViewById(R.id.observableScrollView).scrollTo(0, 100000);
        pull(center, -400);
        // Loading more appends the two remaining seeded messages, which gives 12 rows.
        waitUntil(() -> list.getCount() == 12);
        assertEquals("欢迎入驻", ((PushFlow) list.getItemAtPosition(11)).title);

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        center.findViewById(R.id.observableScrollView).scrollTo(0, 0);
        // Pulling down from the top refreshes to the first page alone, which brings the count back
        // to 10.
        pull(center, 400);
        waitUntil(() -> list.getCount() == 10);

        // Row 3 carries a link, so the tap opens the web view with it and the center stays open.
        list.performItemClick(list.getChildAt(3), 3, 3);
        waitUntil(() -> shadowOf(center).peekNextStartedActivity() != null);
        Intent web = shadowOf(center).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://files.example/h5/notice.html", web.getStringExtra("loadUrl"));
        assertFalse(center.isFinishing());

        HomeWatcher watcher = new HomeWatcher();
        EventBus.getDefault().register(watcher);
        // Row 5 instead finishes the center and posts an AppEvent with jumpHome, which the watcher
        // records.
        list.performItemClick(list.getChildAt(5), 5, 5);
        assertTrue(center.isFinishing());
        waitUntil(() -> watcher.home);
        EventBus.getDefault().unregister(watcher);
    }

    /**
     * Volatile, so the polling in waitUntil sees the value written by the bus delivery.
     */
    public static class HomeWatcher {
        volatile boolean home;

        public void onEvent(AppEvent event) {
            home = event.jumpHome;
        }
    }

    /** Restarts the backend from the seed as changed by change (the seed file setting). */
    public static void reseed(Consumer<JSONObject> change) throws Exception {
        // OrderedField keeps keys in file order, so the rewritten seed differs from the resource
        // only by what change does.
        JSONObject seed = JSON.parseObject(AppTest.class.getResourceAsStream("/backend/seed.json"), JSONObject.class, Feature.OrderedField);
        change.accept(seed);
        File file = File.createTempFile("seed", ".json");
        Files.writeString(file.toPath(), seed.toJSONString());
        // The property points BackendServer.start at the temp file and is cleared afterwards, so
        // later starts use the default seed again.
        System.setProperty("backend.seed", file.getPath());
        try {
            BackendServer.start();
        } finally {
            System.clearProperty("backend.seed");
        }
    }

    @Test
    public void noMessagesShowsTheEmptyView() throws Exception {
        // With the messages cleared, the first page comes back empty.
        reseed(seed -> seed.getJSONArray("messages").clear());
        signIn("13800000001", "a123456");
        MessageCenterActivity center = start(MessageCenterActivity.class, null);
        View empty = center.findViewById(R.id.nodata_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, center.findViewById(R.id.listview).getVisibility());
        assertEquals("暂无通知信息", ((TextView) empty.findViewById(R.id.nodata_tv)).getText().toString());
    }

    @Test
    public void refreshDropsTheRowsAndAFailedOneStops() throws Exception {
        // An empty image URL on the first message must make its row hide the image.
        reseed(seed -> seed.getJSONArray("messages").getJSONObject(0).put("imgUrls", JSON.parseArray("[\"\"]")));
        signIn("13800000001", "a123456");
        MessageCenterActivity center = start(MessageCenterActivity.class, null);
        ListView list = center.findViewById(R.id.listview);
        waitUntil(() -> list.getCount() == 10);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.image_iv).getVisibility());

        pull(center, 400);
        // A tap on a row still drawn before the answer.
        int y = list.getChildAt(3).getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, y, 0));
        waitUntil(() -> list.getCount() == 10);

        // Restarting with the default seed drops the sign-in, so the next refresh fails and the
        // content still has to spring back to a translationY of 0.
        BackendServer.start(); // the sign-in is gone
        pull(center, 400);
        View content = center.findViewById(R.id.observableScrollView);
        waitUntil(() -> content.getTranslationY() == 0);
    }

    /** Drags the refresh layout by dy (down to refresh, up to load more) and lets go. */
    private static void pull(MessageCenterActivity center, int dy) {
        View layout = center.findViewById(R.id.refreshLayout);
        // The drag puts the finger down at y 300, moves 20 px in the drag direction to start the
        // gesture, then moves the full dy and releases there. For dy -400 the y values are 300,
        // 280, -100 and -100.
        int[] ys = {300, 300 + Integer.signum(dy) * 20, 300 + dy, 300 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Events are 10 ms apart at a fixed x of 100.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100, ys[i], 0));
        }
    }
}
