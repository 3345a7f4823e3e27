/*
 * Checks the shared base library the app is built on. It covers how RxUtil.handleResult splits
 * responses into data or code and message, the order of BaseActivity's hooks, and that
 * RetrofitHelper APIs reach the server TestSupport.server() sets up. It also covers how
 * MyToolbar's back button acts for an Activity versus a wrapped context, and the one-second guard
 * of OnMultiClickListener. Observers from observer() log into the shared seen list, so each test
 * checks outcomes by comparing that list.
 */
package com.selmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.net.DefaultObserver;
import com.raldevan.base.app.net.Response;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.net.RxUtil;
import com.raldevan.base.app.utils.Md5Utils;
import com.raldevan.base.app.view.MyToolbar;
import com.selmebex.app.api.HzMzwApi;
import com.selmebex.app.api.MzwApi;
import com.selmebex.app.bean.ESBrandBean;
import com.selmebex.app.bean.ESBrandSearchResult;
import com.selmebex.app.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

/** The base library's rules that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    /**
     * JUnit builds a new instance for every test, so this list starts empty in each one.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * Logs success as "ok:" plus the value and failure as code, colon and message; subscribe does
     * nothing here.
     */
    private <T> DefaultObserver<T> observer() {
        return new DefaultObserver<T>() {
            @Override
            public void onSuccess(T response) {
                seen.add("ok:" + response);
            }

            @Override
            public void onFailed(String code, String msg) {
                seen.add(code + ":" + msg);
            }

            @Override
            public void subscribe(Disposable disposable) {
            }
        };
    }

    @Test
    public void handleResultPassesDataOnSuccessAndTheServersCodeAndMessageOnFailure() {
        Gson gson = new Gson();
        // Gson parses into the raw Response type and the cast is unchecked. Code "200" delivers
        // data "x" as "ok:x", while the second response has no data and its code and message reach
        // onFailed unchanged.
        Observable.just((Response<String>) gson.fromJson("{\"code\":\"200\",\"msg\":\"\",\"data\":\"x\"}", Response.class))
                .compose(RxUtil.handleResult()).subscribe(observer());
        Observable.just((Response<String>) gson.fromJson("{\"code\":\"10017\",\"msg\":\"过期\"}", Response.class))
                .compose(RxUtil.handleResult()).subscribe(observer());
        assertEquals(List.of("ok:x", "10017:过期"), seen);
    }

    /**
     * Logs each hook as it runs; initView notes whether a view of the layout can already be found,
     * which is true only if the layout was set before it.
     */
    public static class Probe extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            calls.add("getLayoutId");
            return R.layout.activity_main;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            calls.add("initView:" + (findViewById(R.id.llContainerOne) != null));
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            calls.add("initData");
        }
    }

    @Test
    public void baseActivitySetsTheLayoutThenInitViewThenInitData() {
        // create() alone is enough, since all three hooks are expected during creation.
        Probe probe = Robolectric.buildActivity(Probe.class).create().get();
        assertEquals(List.of("getLayoutId", "initView:true", "initData"), probe.calls);
    }

    /** The api.server setting sends the app's calls to the stand-in, which answers from its data. */
    @Test
    public void apiServerSettingReachesTheRequest() {
        TestSupport.server();
        Map<String, String> form = new HashMap<>();
        form.put("Action", "pwdLogin");
        form.put("login_name", "zhangsan");
        form.put("pwd", Md5Utils.encode("abc12345"));
        MzwApi api = RetrofitHelper.getInstance().createApi(MzwApi.class);
        // blockingFirst waits for the single response; handleResult turns a successful one into
        // its data, here a user with member id 10001.
        UserInfo user = api.pwdLogin(RetrofitHelper.wrapRequest(form)).compose(RxUtil.handleResult()).blockingFirst();
        assertEquals("10001", user.getMember_id());
        // Same form with a different password hash: exactly one outcome must be recorded, and it
        // must not be a code-200 one.
        form.put("pwd", Md5Utils.encode("wrong"));
        api.pwdLogin(RetrofitHelper.wrapRequest(form)).compose(RxUtil.handleResult()).blockingSubscribe(this.<UserInfo>observer());
        assertEquals(1, seen.size());
        assertFalse(seen.get(0).startsWith("200:"));

        Map<String, Object> body = new HashMap<>();
        body.put("queryParam", "星光");
        // The createApi overload with its own base URL serves the trademark search; it must find
        // hits, and every returned name must contain the query.
        ESBrandSearchResult found = RetrofitHelper.getInstance().createApi(HzMzwApi.class, "https://trademark.example/mz/")
                .queryTkEsByTmName(RetrofitHelper.getRequestBody(body)).compose(RxUtil.handleResult()).blockingFirst();
        assertTrue(found.getTotal() > 0);
        for (ESBrandBean bean : found.getList()) {
            assertTrue(bean.getTm_name().contains("星光"));
        }
    }

    /** Back with a listener and handle off finishes an Activity host; with a wrapped context it only tells the listener. */
    @Test
    public void toolbarBackWithAListener() {
        Probe host = Robolectric.buildActivity(Probe.class).setup().get();
        int[] backs = {0};
        MyToolbar.ToolBarOnClick listener = new MyToolbar.ToolBarOnClick() {
            @Override
            public void backOnClick() {
                backs[0]++;
            }

            @Override
            public void rightOnClick() {
            }
        };
        // A ContextWrapper around the Activity is not itself an Activity, so back only calls the
        // listener and the host keeps running. A toolbar built on the Activity both calls the
        // listener and finishes the host.
        MyToolbar wrapped = new MyToolbar(new ContextWrapper(host));
        wrapped.setToolBarOnClick(listener);
        wrapped.backLayout.performClick();
        assertEquals(1, backs[0]);
        assertFalse(host.isFinishing());
        MyToolbar bar = new MyToolbar(host);
        bar.setToolBarOnClick(listener);
        bar.backLayout.performClick();
        assertEquals(2, backs[0]);
        assertTrue(host.isFinishing());
    }

    @Test
    public void multiClickListenerIgnoresASecondClickWithinASecond() {
        int[] clicks = {0};
        OnMultiClickListener listener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                clicks[0]++;
            }
        };
        // Both clicks fall at the same clock time, so the second is dropped; after the clock moves
        // 1000 ms a third click counts, so a gap of exactly one second passes the guard.
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, clicks[0]);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        listener.onClick(null);
        assertEquals(2, clicks[0]);
    }
}
