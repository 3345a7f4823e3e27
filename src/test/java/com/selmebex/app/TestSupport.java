package com.selmebex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldevan.base.app.utils.SpUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.selmebex.app.bean.UserInfo;
import com.selmebex.app.manager.UserInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the stand-in server, waiting for the main looper, a user's state. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server on fresh seed data and points the app at it. */
    public static void server() {
        System.setProperty("api.server", StubServer.start());
        StubServer.reset();
        // A new process per test: screens of earlier tests stay registered on the old bus.
        try {
            // With the static default instance set to null, the next EventBus.getDefault() builds
            // a new bus that holds no subscribers from earlier tests.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 s of wall-clock time, not looper time. The 10 ms sleeps give the
        // request threads time to answer.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked only after an idle, so a condition that is already true
            // still runs the looper once.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A user who has agreed to the privacy terms and seen the guide. */
    public static void returningUser() {
        SpUtils.getInstance().setValue("agree_user_private", true);
        SpUtils.getInstance().setValue("first_open", false);
    }

    /** The seed user zhangsan (member 10001, 13800138000), logged in as a login would store him. */
    public static void loggedIn() {
        returningUser();
        UserInfo user = new UserInfo();
        user.setMember_id("10001");
        user.setMember_name("zhangsan");
        user.setMember_mobile("13800138000");
        UserInfoManager.getInstance().saveUserInfo(user);
    }

    /** The next activity the given one started, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the shown views under a view, in order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is INVISIBLE or GONE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each text ends in a newline, so a search string without one cannot match across two
            // views.
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** The list's refresh has ended: the answer is in, and until then the list can still move back to its top. */
    public static boolean atRest(View refreshLayout) {
        return ((RefreshLayout) refreshLayout).getState() == RefreshState.None;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a shown consult ad (after the click guard's second) and checks that the user's phone was left. */
    public static void consult(View ad) {
        Assert.assertEquals(View.VISIBLE, ad.getVisibility());
        // The looper clock moves 1100 ms, past the click guard's 1000 ms, so the tap is not
        // swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ad.performClick();
        waitFor(() -> "信息已提交，专家顾问将尽快与您取得联系~".equals(ShadowToast.getTextOfLatestToast()));
        // 13800138000 is the mobile stored by loggedIn, so the lead must carry the logged-in
        // user's phone.
        Assert.assertTrue(StubServer.data().get("leads").toString().contains("13800138000"));
    }

    /**
     * Plays the system's part for an intent to an activity that is running: with the manifest's
     * singleTask the running one gets it as a new intent, otherwise a new one is created.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T deliver(ActivityController<T> running, Intent intent) {
        try {
            // The intent needs an explicit component. One missing from the manifest fails the test
            // here.
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                running.newIntent(intent);
                return running.get();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        // Other launch modes get a new activity of the same class, and the running one is left as
        // it is.
        return Robolectric.buildActivity((Class<T>) running.get().getClass(), intent).setup().get();
    }

    /**
     * A page's WebView as its engine meets it: mixed content is refused, a failed image leaves the
     * page, a failed page is blanked, and a script's confirm is answered (or left to the WebView).
     */
    public static void webViewRules(WebView page) {
        Assert.assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        String url = shadowOf(page).getLastLoadedUrl();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A failed sub-resource (not the main frame) must leave the loaded URL unchanged. The
        // main-frame failure below must load about:blank.
        client.onReceivedError(page, request(url + "logo.png", false), ERROR);
        Assert.assertEquals(url, shadowOf(page).getLastLoadedUrl());
        client.onReceivedError(page, request(url, true), ERROR);
        Assert.assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
        boolean[] answered = {false};
        JsResult result = new JsResult(r -> answered[0] = true);
        // Returning false leaves the dialog to the WebView. Returning true must answer the
        // JsResult, or the page's script would wait.
        Assert.assertTrue(!shadowOf(page).getWebChromeClient().onJsConfirm(page, url, "确定？", result) || answered[0]);
    }

    private static final WebResourceError ERROR = new WebResourceError() {
        @Override
        public int getErrorCode() {
            return WebViewClient.ERROR_HOST_LOOKUP;
        }

        @Override
        public CharSequence getDescription() {
            return "net::ERR_NAME_NOT_RESOLVED";
        }
    };

    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override
            public android.net.Uri getUrl() {
                return android.net.Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return mainFrame;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** Adds n copies of the table's first row that has field, each with its own values for keys. */
    public static void copies(String table, String field, int n, String... keys) {
        JsonArray rows = StubServer.data().getAsJsonArray(table);
        JsonObject first = null;
        for (JsonElement e : rows) {
            // The first row that has field is kept, and later matches do not replace it. With n >
            // 0 such a row must exist, or deepCopy throws on null.
            if (first == null && e.getAsJsonObject().has(field)) first = e.getAsJsonObject();
        }
        for (int i = 0; i < n; i++) {
            JsonObject copy = first.deepCopy();
            for (String k : keys) {
                // Each key gets "X" + key + index, for example key "title" on the third copy gives
                // "Xtitle2". Values differ per copy and per key.
                copy.addProperty(k, "X" + k + i);
            }
            rows.add(copy);
        }
    }

    /**
     * The next page fails while the stand-in lacks table: the load-more row offers a retry, and a
     * tap on it, with the table back, brings the list, scrolled to its end, to total rows. A list
     * may have fetched a page of its own before the table goes, so it needs one more page to fail.
     */
    public static void failedPageRetries(RecyclerView rv, String table, int total) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The removed rows are held so the same array can be put back before the retry.
        JsonElement rows = StubServer.data().remove(table);
        View[] row = new View[1];
        waitFor(() -> {
            // Each round moves the looper clock 50 ms, so delayed posts such as the load-more
            // trigger run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Scrolling to the end each round keeps the last row bound and lets the list ask for
            // its next page.
            rv.scrollToPosition(adapter.getItemCount() - 1);
            RecyclerView.ViewHolder last = rv.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
            row[0] = last == null ? null : last.itemView;
            View fail = row[0] == null ? null : row[0].findViewById(R.id.load_more_load_fail_view);
            // When the row has no load_more_load_fail_view, android.R.id.text2 is checked instead.
            fail = fail != null || row[0] == null ? fail : row[0].findViewById(android.R.id.text2);
            return fail != null && fail.getVisibility() == View.VISIBLE;
        });
        StubServer.data().add(table, rows);
        // The table is back before this tap, so the retried page succeeds. The tap goes to the
        // whole last row that holds the fail view.
        row[0].performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            rv.scrollToPosition(adapter.getItemCount() - 1);
            // Only the adapter's data is counted, not the load-more row, so total is the number of
            // data rows.
            return adapter.getData().size() == total;
        });
    }
}
