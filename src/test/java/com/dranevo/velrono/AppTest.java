package com.dranevo.velrono;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.dranevo.velrono.bean.User;
import com.dranevo.velrono.config.CustomMsg;
import com.dranevo.velrono.config.DataInfaceConfig;
import com.dranevo.velrono.volley.VolleyModel;
import com.dranevo.velrono.volley.VolleyResult;
import com.dranevo.velrono.volley.VolleySingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs, the app's statics start as on a fresh
 * start, and the main looper is driven while the real network answers. Conscrypt stays out, as
 * it would take over the JVM's TLS that the stand-in serves with.
 */
@RunWith(AppTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    /** The requests that the app has queued and that are not answered yet (one queue a sandbox). */
    private static final Set<Request<?>> UNANSWERED = ConcurrentHashMap.newKeySet();
    /** The URLs that the app has queued since the last sentFromNow. */
    private static final List<String> SENT = Collections.synchronizedList(new ArrayList<>());
    private static boolean watching;

    @Before
    public void startBackend() {
        BackendServer.start();
        MyApplication.user = null;
        MyApplication.ossTokenResponse = null;
        MyApplication.customMsg = new CustomMsg();
        DataInfaceConfig.SERVER_URL = "https://api.service.example/services/";
        if (!watching) {
            requestQueue().addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    UNANSWERED.add(request);
                    SENT.add(request.getUrl());
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    UNANSWERED.remove(request);
                }
            });
            watching = true;
        }
    }

    /**
     * Runs the main looper until every request that the app queued is answered there. No test
     * ends before, as a later answer would land in the next test; a test that closes a screen
     * calls it first, as the screen's answers need it open.
     */
    @After
    public void waitForAnswers() {
        waitUntil(UNANSWERED::isEmpty);
    }

    /** The URLs of the requests that the app queues from now on. */
    public static List<String> sentFromNow() {
        SENT.clear();
        return SENT;
    }

    /** The app's one Volley queue. */
    private static RequestQueue requestQueue() {
        try {
            Field queue = VolleySingleton.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            return (RequestQueue) queue.get(VolleySingleton.getVolleySingleton(RuntimeEnvironment.getApplication()));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds, while other threads do real work. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity that the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }

    /** Waits for the screen that the given one opens, and gives its class name. */
    public static String opened(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The code that the backend "sent" (file name as the stand-in writes it). */
    public static String outbox(String name) {
        File file = new File(System.getProperty("backend.outbox", "target/outbox"), name);
        waitUntil(file::exists);
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Asks the backend through VolleyModel, as the app does; the result, or "" on failure. */
    public static String call(boolean post, String url, Map<String, String> params) {
        final String[] result = new String[1];
        VolleyResult answer = new VolleyResult() {
            @Override
            public void onSuccess(String string) {
                result[0] = string;
            }

            @Override
            public void onFail(VolleyError error) {
                result[0] = "";
            }
        };
        if (post) {
            VolleyModel.volleyPost(url, params, answer);
        } else {
            VolleyModel.volleyGet(url, params, answer);
        }
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    /** Signs in through the backend as LoginActivity does, and keeps the user as the app does. */
    public static User signIn(String mobile, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        MyApplication.user = JSON.parseObject(call(true, DataInfaceConfig.getInstance().loginByMobile, params), User.class);
        return MyApplication.user;
    }
}
