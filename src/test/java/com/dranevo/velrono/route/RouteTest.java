/*
 * Tests RouteManager, which turns an AppModule into one outcome: a started activity, a tab switch
 * posted on EventBus as an AppEvent, a toast, the login screen, or nothing. Tabs is registered on
 * the default bus around each test and records each tab switch by name. jump fills in a module
 * with fixed weex and fallback URLs and routes it through RouteManager.jump on the application
 * context. Checks that follow route or routeWeex wait for their result because it can arrive
 * later. The helpers started, tab, nothing and weex each check one outcome and consume it, so each
 * step sees only its own effects.
 */
package com.dranevo.velrono.route;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.R;
import com.dranevo.velrono.activity.AboutActivity;
import com.dranevo.velrono.activity.LoginActivity;
import com.dranevo.velrono.activity.MessageCenterActivity;
import com.dranevo.velrono.activity.WebViewActivity;
import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.config.AppEvent;
import com.dranevo.velrono.weex.WeexActivity;
import com.dranevo.velrono.widget.TipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RouteTest extends AppTest {

    /** Records the tab switches that routing posts. */
    public static class Tabs {
        final List<String> jumps = new ArrayList<>();

        public void onEvent(AppEvent e) {
            // Each entry names the first flag set among jumpHome, jumpOrder, jumpFinance and
            // jumpPc, or "?" when none is set.
            jumps.add(e.jumpHome ? "home" : e.jumpOrder ? "order" : e.jumpFinance ? "finance" : e.jumpPc ? "pc" : "?");
        }
    }

    /**
     * JUnit makes a new instance for each test, so the recorder starts with an empty list.
     */
    private final Tabs tabs = new Tabs();
    private final Application app = RuntimeEnvironment.getApplication();
    private final RouteManager router = RouteManager.getInstance();

    @Before
    public void listen() {
        // Registering before each test and unregistering after it keeps a recorder from one test
        // from collecting another test's events.
        EventBus.getDefault().register(tabs);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(tabs);
    }

    private static AppModule module(String moduleCd, String moduleType, String refType, String refId) {
        AppModule module = new AppModule();
        module.moduleCd = moduleCd;
        module.moduleType = moduleType;
        module.refType = refType;
        module.refId = refId;
        return module;
    }

    private void jump(String moduleCd, String moduleType, String refType, String refId) {
        AppModule module = module(moduleCd, moduleType, refType, refId);
        // Every jump uses these placeholder URLs. In the weex checks, the module's h5Url arrives
        // as the weexUrl extra and its fallbackUrl as the h5Url extra.
        module.h5Url = "https://files.example/weex/x.js";
        module.fallbackUrl = "https://files.example/h5/x.html";
        // jump acts synchronously; each check right after it needs no waiting.
        router.jump(module, app);
    }

    private Intent started(Class<?> type) {
        // Takes the next started intent off the application's queue, so a second call sees the
        // intent after it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Activities started from the application context must carry FLAG_ACTIVITY_NEW_TASK,
        // because no activity is starting them.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    private void tab(String name) {
        // Exactly one tab switch, this one, must have been recorded; clearing the list lets the
        // next step start from none.
        assertEquals(Collections.singletonList(name), tabs.jumps);
        tabs.jumps.clear();
    }

    /**
     * No activity started and no tab event posted, meaning the route was dropped.
     */
    private void nothing() {
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(tabs.jumps.isEmpty());
    }

    private void weex(String weexUrl, String h5Url) {
        Intent intent = started(WeexActivity.class);
        assertEquals(weexUrl, intent.getStringExtra("weexUrl"));
        assertEquals(h5Url, intent.getStringExtra("h5Url"));
    }

    @Test
    public void disclaimerIsAcceptedBeforeTheWeexPageOpens() {
        signIn("13800000001", "a123456");
        AboutActivity host = start(AboutActivity.class, null);
        // The disclaimer dialog appears asynchronously, so the test waits for it.
        router.route(module("FinanceMngr", null, "Detail", "W20240519001"), host);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提现金额将在 1-3 个工作日内到账，到账时间以银行处理为准。",
                ((TextView) dialog.findViewById(R.id.info)).getText().toString());
        // Nothing may start while the dialog is open.
        assertNull(shadowOf(host).peekNextStartedActivity());

        // Accepting the dialog starts the withdraw weex page; its URLs come from the server's
        // answer, not from the module, which has none.
        dialog.findViewById(R.id.ok_tv).performClick();
        assertFalse(dialog.isShowing());
        weex("https://files.example/weex/withdraw.js", "https://files.example/h5/withdraw.html");
    }

    @Test
    public void anH5UrlOpensTheWebPageAtOnceUnlessTheModuleIsWeex() {
        AppModule home = module("Home", null, "", "");
        home.h5Url = "https://files.example/h5/activity.html";
        router.route(home, app);
        // With an h5Url and no module type, route starts the web page at once.
        assertEquals(home.h5Url, started(WebViewActivity.class).getStringExtra("loadUrl"));

        // Both the lowercase "weex" and RouteConfig.weex count as weex types. The route then
        // starts nothing at once and later posts a home tab switch, and no web page.
        for (String weex : new String[]{"weex", RouteConfig.weex}) {
            home.moduleType = weex;
            router.route(home, app);
            nothing();
            waitUntil(() -> !tabs.jumps.isEmpty());
            tab("home");
            nothing();
        }
    }

    @Test
    public void moduleDetailStopsAtMaintenanceThenAtLogin() {
        Map<String, String> params = new HashMap<>();
        params.put("moduleCd", "EtcApply");
        router.routeWeex(params, app);
        // The server reports EtcApply as under maintenance; its message is shown as a toast and
        // nothing starts.
        waitUntil(() -> "ETC申请服务正在维护，预计今日18:00恢复".equals(ShadowToast.getTextOfLatestToast()));
        nothing();

        AppModule detail = module("OrderMngr", null, "Detail", "O20240520012");
        // No one is signed in during this test, so a Detail route ends on the login screen.
        router.route(detail, app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        started(LoginActivity.class);
    }

    @Test
    public void aModuleTheServerRefusesShowsOnlyItsMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("moduleCd", "Nowhere");
        router.routeWeex(params, app);
        waitForAnswers();
        assertEquals("模块不存在", ShadowToast.getTextOfLatestToast());

        router.route(module("Nowhere", null, "", ""), app);
        waitForAnswers();
        // Routing the same unknown module a second time shows the same message again, giving two
        // toasts in total, and starts nothing.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("模块不存在", ShadowToast.getTextOfLatestToast());
        nothing();
    }

    @Test
    public void appLinkInAPageRoutesItsModule() {
        signIn("13800000001", "a123456");
        WebViewActivity page = start(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("loadUrl", "https://files.example/h5/notice.html"));
        WebView web = page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "velrono://route?moduleCd=OrderMngr&refType=Detail&refId=O20240520012"));
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        weex("https://files.example/weex/order-detail.js", "https://files.example/h5/order-detail.html");
    }

    @Test
    public void ordersSwitchTheTabOrOpenAPageByRefType() {
        // For orders, a null or List refType switches to the order tab, Search opens the weex
        // page, and Export does nothing.
        jump("OrderMngr", null, null, "");
        tab("order");
        jump("OrderMngr", null, "List", "");
        tab("order");
        jump("OrderMngr", null, "Search", "");
        weex("https://files.example/weex/x.js", "https://files.example/h5/x.html");
        jump("OrderMngr", null, "Export", "");
        nothing();
    }

    @Test
    public void financeAndProfileSwitchTheirTabs() {
        // Finance switches its tab for an empty refType, but List does nothing. Profile switches
        // to pc for empty and List refTypes with any refId, and opens the weex page for Detail.
        jump("FinanceMngr", null, "", "");
        tab("finance");
        jump("FinanceMngr", null, "List", "");
        nothing();
        jump("Profile", null, "", null);
        tab("pc");
        jump("Profile", null, "List", "7");
        tab("pc");
        jump("Profile", null, "Detail", "");
        weex("https://files.example/weex/x.js", "https://files.example/h5/x.html");
    }

    @Test
    public void weexTypeWinsOverH5RefTypeBeforeNativeRoutes() {
        // A Weex module type opens the weex page even when refType is H5. Without it, H5 opens the
        // web page on the module's h5Url, and Register goes to the login screen.
        jump("OrderMngr", "Weex", "H5", "");
        weex("https://files.example/weex/x.js", "https://files.example/h5/x.html");
        jump("FinanceMngr", null, "H5", "");
        assertEquals("https://files.example/weex/x.js", started(WebViewActivity.class).getStringExtra("loadUrl"));
        jump("Register", null, "", "");
        started(LoginActivity.class);
    }

    @Test
    public void homeMessageAndH5ModulesRouteWithoutRefType() {
        // Home switches tabs whatever its type, refType or refId. Message opens the message
        // center, H5 opens the web page on h5Url, and EtcHome does nothing.
        jump("Home", "Weex", "Detail", "1");
        tab("home");
        jump("Message", null, "", "");
        started(MessageCenterActivity.class);
        jump("H5", null, "", "");
        assertEquals("https://files.example/weex/x.js", started(WebViewActivity.class).getStringExtra("loadUrl"));
        jump("EtcHome", null, "", "");
        nothing();
    }
}
