/*
 * Shows the details of one patent and lets the user start or stop monitoring it, search related
 * patents, or leave a purchase request. initData reads the id from the launch extras, and
 * getNetData sends the detail request through the presenter. The presenter answers in
 * getPatentDetail(PatentDetail), which stores the result in response, fills the views, sets the
 * monitor button label and badge, and loads the image. The add and cancel success callbacks change
 * the monitored count held by UserInfoManager and post a MonitorPatentChangeEvent. EventBus
 * subscriptions re-fetch or redraw the page when monitoring, the count or the login state change;
 * the bus is registered in getLayoutId and unregistered in onDestroy.
 */
package com.selmebex.app.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selmebex.app.R;
import com.selmebex.app.bean.PatentDetail;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.PatentDetailPresent;
import com.selmebex.app.mvp.view.PatentDetailView;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.MonitorPatentChangeEvent;
import com.raldevan.base.app.events.NumChangeEvent;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.DensityUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.raldevan.base.app.utils.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view callback and as the click listener for every view passed to
 * setOnClickListener(this) in initView.
 */
public class PatentDetailActivity extends MvpActivity<PatentDetailView, PatentDetailPresent> implements PatentDetailView, View.OnClickListener {

    /**
     * Patent id taken from the "key_id" extra; if there are no extras it stays null, and
     * getPatentDetail then sends it as the string "null" because of id + "".
     */
    private String id;
    /**
     * Last detail the presenter returned; it is null until the first successful callback, and
     * onClick, addMonitorSuccess and monitorChange treat null as "not loaded yet".
     */
    private PatentDetail response;
    private TextView monitoring_tv;
    private ImageView patent_logo;
    private TextView mingcheng;
    private TextView type;
    private TextView anjianzhuangtai;
    private TextView shenqinghao;
    private TextView nianfeiJiaofeiJzr;
    private TextView lookOver_famingren;
    private TextView famingren;
    private TextView sqr_name_lookover;
    private TextView sqr_name;
    private TextView diyidailiren_lookover;
    private TextView diyidailiren;
    private TextView dailijigoumingcheng;
    private TextView lookOver_dailijigoumingcheng;
    private TextView shenqingri;
    private TextView gonggaori;
    private TextView gonggaohao;
    private TextView shouquangonggaori;
    private TextView fenleihao;
    private TextView dizhi;
    private TextView dizhiCurrent;
    private TextView zhaiyao;
    //底部按钮
    private TextView monitorTV;
    private TextView buyTv;
    //监测数量
    private TextView monitor_num;
    private RelativeLayout monitor_layout;
    private ImageView back_top_iv;

    @Override
    protected int getLayoutId() {
        // Subscribes the activity to EventBus when the layout is requested; onDestroy unregisters
        // it, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        return R.layout.activity_patent_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        findViewById(R.id.title_back).setOnClickListener(this);
        monitoring_tv = findViewById(R.id.monitoring_tv);
        patent_logo = findViewById(R.id.patent_logo);
        mingcheng = findViewById(R.id.mingcheng);
        type = findViewById(R.id.type);
        anjianzhuangtai = findViewById(R.id.anjianzhuangtai);
        shenqinghao = findViewById(R.id.shenqinghao);
        nianfeiJiaofeiJzr = findViewById(R.id.nianfeiJiaofeiJzr);
        lookOver_famingren = findViewById(R.id.lookOver_famingren);
        lookOver_famingren.setOnClickListener(this);
        famingren = findViewById(R.id.famingren);
        sqr_name_lookover = findViewById(R.id.sqr_name_lookover);
        sqr_name_lookover.setOnClickListener(this);
        sqr_name = findViewById(R.id.sqr_name);
        diyidailiren_lookover = findViewById(R.id.diyidailiren_lookover);
        diyidailiren_lookover.setOnClickListener(this);
        diyidailiren = findViewById(R.id.diyidailiren);
        dailijigoumingcheng = findViewById(R.id.dailijigoumingcheng);
        lookOver_dailijigoumingcheng = findViewById(R.id.lookOver_dailijigoumingcheng);
        lookOver_dailijigoumingcheng.setOnClickListener(this);
        shenqingri = findViewById(R.id.shenqingri);
        gonggaori = findViewById(R.id.gonggaori);
        gonggaohao = findViewById(R.id.gonggaohao);
        shouquangonggaori = findViewById(R.id.shouquangonggaori);
        fenleihao = findViewById(R.id.fenleihao);
        dizhi = findViewById(R.id.dizhi);
        dizhiCurrent = findViewById(R.id.dizhiCurrent);
        zhaiyao = findViewById(R.id.zhaiyao);
        monitorTV = findViewById(R.id.monitor);
        monitorTV.setOnClickListener(this);
        buyTv = findViewById(R.id.buy_patent);
        buyTv.setOnClickListener(this);

        monitor_num = findViewById(R.id.monitor_num);
        monitor_layout = findViewById(R.id.monitor_layout);
        monitor_layout.setOnClickListener(this);


        NestedScrollView nestedScrollView = findViewById(R.id.scroll_view);
        back_top_iv = findViewById(R.id.back_top_iv);
        // Scrolls the page back to the top; the icon is shown or hidden by the scroll listener
        // below.
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                nestedScrollView.scrollTo(0, 0);
            }
        });


        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is 100 dp converted to pixels, so on a screen with density 3 the
                // icon appears once scrollY passes 300 px.
                if (scrollY > DensityUtil.dp2px(PatentDetailActivity.this, 100.0F)) {
                    back_top_iv.setVisibility(View.VISIBLE);
                } else {
                    back_top_iv.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without this extra the request still goes out, but with a null id.
            id = bundle.getString("key_id");
        }
    }

    @Override
    public void getNetData() {
        // The base activity calls this to start the network load, which is a single detail
        // request.
        getPatentDetail();
    }

    @Override
    public PatentDetailPresent createPresent() {
        return new PatentDetailPresent();
    }

    @Override
    public void getPatentDetail(PatentDetail response) {
        // A null result is ignored, so an earlier response and the views it filled stay as they
        // were.
        if (response == null) return;
        this.response = response;
        setData(response);
        // The button text doubles as the monitoring state, because onClick compares it with
        // "加入智能监测" to choose between adding and cancelling. Only a logged-in user whose monitor
        // status is "1" gets the cancel label.
        if (SpUtils.getInstance().getBooleanValue("is_login", false)) {
            if (TextUtils.equals(response.getMonitorStatus(), "1")) {
                monitorTV.setText("取消智能监测");
                monitoring_tv.setVisibility(View.VISIBLE);
            } else {
                monitorTV.setText("加入智能监测");
                monitoring_tv.setVisibility(View.GONE);
            }
        } else {
            monitorTV.setText("加入智能监测");
        }

        // Redraws the badge, which may have changed since the last load.
        setMonitorNum();

        loadBigImage(response.getImgUrl());
    }


    @SuppressLint("SetTextI18n")
    private void setData(PatentDetail data) {
        if (data == null) return;
        mingcheng.setText(AppUtil.isNullString(data.getMingcheng()));
        anjianzhuangtai.setText(AppUtil.isNullString(data.getAnjianzhuangtai()));
        shenqinghao.setText("申  请  号：" + AppUtil.isNullString(data.getShenqinghao()));
        nianfeiJiaofeiJzr.setText("缴费截止日∶" + AppUtil.isNullString(data.getPaymentDeadLine()));
        famingren.setText(AppUtil.isNullString(data.getFamingren()));
        sqr_name.setText(AppUtil.isNullString(data.getSqrName()));
        diyidailiren.setText(AppUtil.isNullString(data.getDiyidailiren()));
        dailijigoumingcheng.setText(AppUtil.isNullString(data.getDailijigoumingcheng()));
        shenqingri.setText("申请日期：" + AppUtil.isNullString(data.getShenqingri()));
        gonggaori.setText("公告日期：" + AppUtil.isNullString(data.getGonggaori()));
        gonggaohao.setText("公  告  号：" + AppUtil.isNullString(data.getAnnouncementNo()));
        shouquangonggaori.setText("授权日期：" + AppUtil.isNullString(data.getShouquangonggaori()));
        fenleihao.setText("IPC分类：" + AppUtil.isNullString(data.getMainClassNum()));
        dizhi.setText(AppUtil.isNullString(data.getAddress()));
        dizhiCurrent.setText(AppUtil.isNullString(data.getDizhiCurrent()));
        zhaiyao.setText(AppUtil.isNullString(data.getZhaiyao()));
        type.setText(AppUtil.isNullString(data.getType()));

        // The three known types each get their own colour and tag drawable; any other value,
        // including null, gets the same style as "发明".
        if (TextUtils.equals(data.getType(), "发明")) {
            type.setBackgroundResource(R.drawable.item_tag_fm);
            type.setTextColor(Color.parseColor("#00D396"));
        } else if (TextUtils.equals(data.getType(), "实用")) {
            type.setTextColor(Color.parseColor("#FFA337"));
            type.setBackgroundResource(R.drawable.item_tag_sy);
        } else if (TextUtils.equals(data.getType(), "外观")) {
            type.setTextColor(Color.parseColor("#419AFF"));
            type.setBackgroundResource(R.drawable.item_tag_wg);
        } else {
            type.setBackgroundResource(R.drawable.item_tag_fm);
            type.setTextColor(Color.parseColor("#00D396"));
        }


        // Sets the status text again with the raw value, replacing the text set above without
        // passing it through AppUtil.isNullString.
        anjianzhuangtai.setText(data.getAnjianzhuangtai());
        // "有效" and "申请中" get their own colours; "无效" and any other value share the gray style.
        if (TextUtils.equals(data.getAnjianzhuangtai(), "有效")) {
            anjianzhuangtai.setTextColor(Color.parseColor("#00D396"));
            anjianzhuangtai.setBackgroundResource(R.drawable.item_tag_fm);
        } else if (TextUtils.equals(data.getAnjianzhuangtai(), "无效")) {
            anjianzhuangtai.setTextColor(Color.parseColor("#606266"));
            anjianzhuangtai.setBackgroundResource(R.drawable.item_tag_gray);
        } else if (TextUtils.equals(data.getAnjianzhuangtai(), "申请中")) {
            anjianzhuangtai.setTextColor(Color.parseColor("#419AFF"));
            anjianzhuangtai.setBackgroundResource(R.drawable.item_tag_wg);
        } else {
            anjianzhuangtai.setTextColor(Color.parseColor("#606266"));
            anjianzhuangtai.setBackgroundResource(R.drawable.item_tag_gray);
        }
    }

    /**
     * Tries to show a full-size image first: the URL minus "_thumb", so ".../a_thumb.jpg" becomes
     * ".../a.jpg". Note that replace removes every "_thumb" in the URL. If the URL has no
     * "_thumb", bigImgUrl stays empty and the given URL is loaded directly. Nothing is loaded for
     * a null or empty URL.
     */
    private void loadBigImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            int i = url.indexOf("_thumb");
            String bigImgUrl = "";
            if (i != -1) {
                bigImgUrl = url.replace("_thumb", "");
            }
            // The no-argument Handler binds to the looper of the thread that calls loadBigImage.
            // The failure callback posts the fallback load through it.
            Handler handler = new Handler();
            if (!TextUtils.isEmpty(bigImgUrl)) {
                Glide.with(this).load(bigImgUrl).listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        //Run on the UI thread 加载失败 用小图替代一下
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Falls back to the original, possibly thumbnail, URL with the
                                // default image, rounded corners and a radius of 8 dp.
                                ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(PatentDetailActivity.this, url, R.drawable.default_img, patent_logo, BaseUtils.dp2px(8, PatentDetailActivity.this));
                            }
                        });

                        // Returning false lets Glide go on with its normal failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded resource into patent_logo.
                        return false;
                    }
                }).into(patent_logo);
            } else {
                ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(this, url, R.drawable.default_img, patent_logo, BaseUtils.dp2px(8, this));
            }
        }
    }



    /**
     * Shows the count only for a logged-in user with a non-zero count, and caps the text at "99+":
     * 150 shows "99+", 7 shows "7", and 0 hides the badge with empty text.
     */
    private void setMonitorNum() {
        String num = "";
        // Login here comes from UserInfoManager, while onClick and getPatentDetail read the
        // "is_login" preference.
        boolean isLogin = UserInfoManager.getInstance().isLogin();
        int monitorNum = UserInfoManager.getInstance().getMonitorPatentNum();
        if (isLogin) {
            if (monitorNum != 0) {
                monitor_num.setVisibility(View.VISIBLE);
                num = monitorNum > 99 ? "99+" : "" + monitorNum;
            } else {
                monitor_num.setVisibility(View.GONE);
            }
        } else {
            monitor_num.setVisibility(View.GONE);
        }
        monitor_num.setText(num);
    }


    @Override
    public void onClick(View v) {
        // The back button is checked first, so it works even before the detail has loaded.
        if (v.getId() == R.id.title_back) {
            finishActivity(this);
            return;
        }

        // Every other action needs the loaded detail, so until then they only show a toast.
        if (response == null) {
            ToastUtil.toastShort("获取数据异常，请关闭页面重试");
            return;
        }

        boolean login = SpUtils.getInstance().getBooleanValue("is_login", false);
        // Each look-over branch rejects an empty name, then opens LookOverAllPatentActivity with
        // that name as searchText, its own searchType (1, 0, 2 and 3 in branch order) and the
        // patent id.
        if (v.getId() == R.id.lookOver_famingren) {
            if (TextUtils.isEmpty(response.getFamingren())) {
                ToastUtil.toastShort("发明人名称为空");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", response.getFamingren());
            bundle.putInt("searchType", 1);
            bundle.putString("key_id", response.getPatentId());
            IntentUtil.startActivity(this, LookOverAllPatentActivity.class, bundle);
        } else if (v.getId() == R.id.sqr_name_lookover) {
            if (TextUtils.isEmpty(response.getSqrName())) {
                ToastUtil.toastShort("申请人名称为空");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", response.getSqrName());
            bundle.putInt("searchType", 0);
            bundle.putString("key_id", response.getPatentId());
            IntentUtil.startActivity(this, LookOverAllPatentActivity.class, bundle);
        } else if (v.getId() == R.id.diyidailiren_lookover) {
            if (TextUtils.isEmpty(response.getDiyidailiren())) {
                ToastUtil.toastShort("代理人名称为空");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", response.getDiyidailiren());
            bundle.putInt("searchType", 2);
            bundle.putString("key_id", response.getPatentId());
            IntentUtil.startActivity(this, LookOverAllPatentActivity.class, bundle);
        } else if (v.getId() == R.id.lookOver_dailijigoumingcheng) {
            if (TextUtils.isEmpty(response.getDailijigoumingcheng())) {
                ToastUtil.toastShort("代理机构名称为空");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", response.getDailijigoumingcheng());
            bundle.putInt("searchType", 3);
            bundle.putString("key_id", response.getPatentId());
            IntentUtil.startActivity(this, LookOverAllPatentActivity.class, bundle);
        } else if (v.getId() == R.id.buy_patent) {
            if (login) {
                // Builds the free-text request that leavePhone sends, made of the patent name and
                // application number.
                String content = "麦知商标注册申请APP中查看了专利，专利名:" + response.getMingcheng() + "，申请号:" + response.getShenqinghao() + "，要购买该专利！";
                leavePhone(content);
            } else {
                login();
            }
        } else if (v.getId() == R.id.monitor) {
            if (login) {
                // The current label decides the action. Adding uses getPatentId, while cancelling
                // uses getId and goes through a confirmation dialog first. An empty id makes the
                // click do nothing.
                if (TextUtils.equals(monitorTV.getText().toString(), "加入智能监测")) {
                    if (!TextUtils.isEmpty(response.getPatentId())) {
                        addMonitor(response.getPatentId());
                    }
                } else {
                    if (!TextUtils.isEmpty(response.getId())) {
                        showDialog(response.getId());
                    }
                }
            } else {
                login();
            }
        } else if (v.getId() == R.id.monitor_layout) {
            if (login) {
                Bundle bundle = new Bundle();
                // Opens the monitoring list with selectIndex 1. Logged-out users are sent to
                // one-key login instead.
                bundle.putInt("selectIndex", 1);
                IntentUtil.startActivity(this, MonitorActivity.class, bundle);
            } else {
                login();
            }
        }
    }


    private void getPatentDetail() {
        // The stored member id is sent under both "userId" and "memberId", and only when it is
        // non-empty. A fresh short UUID is added to each request.
        HashMap map = new HashMap<>();
        map.put("id", id + "");
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        if (!TextUtils.isEmpty(memberId)) {
            map.put("userId", memberId);
            map.put("memberId", memberId);
        }
        map.put("uuid", UUIDGenerator.getUUIDShort());
        getPresent().getMonitorPatentDetail(this, map);
    }

    /**
     * Starts one-key login with an empty bundle. The LoginSuccess subscriber reloads the page
     * afterwards.
     */
    private void login() {
        Bundle bundle = new Bundle();
        JVerificationManager.getInstance().oneKeyLogin(this, bundle);
    }


    /**
     * Sends a purchase request made of fixed parameters, the mobile number stored in preferences
     * and the given text.
     */
    private void leavePhone(String need) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", SpUtils.getInstance().getStringValue("member_mobile", ""));
        map.put("info_type", "5.00");
        map.put("need", need);
        map.put("channel", "94");
        map.put("endpoint", "23");
        getPresent().leavePhone(this, map);
    }

    /**
     * The server expects a list of ids, so the single patent id is wrapped in one; the map is
     * sized for its four entries.
     */
    private void addMonitor(String id) {
        List<String> ptOrTkIds = new ArrayList<>();
        ptOrTkIds.add(id);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("monitorType", "patent");
        map.put("ptOrTkIds", ptOrTkIds);
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        map.put("userId", memberId);
        map.put("memberId", memberId);
        getPresent().addMonitor(this, map);
    }

    /**
     * Cancels the monitor record identified by the given id for the stored member.
     */
    private void cancelMonitor(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        map.put("userId", memberId);
        map.put("memberId", memberId);
        getPresent().cancelMonitor(this, map);
    }

    /**
     * Resets the label, hides the monitoring tag and lowers the shared count by one. The event
     * then reaches every subscriber, including this activity's own monitorChange, which re-fetches
     * this patent because the application numbers match.
     */
    @Override
    public void cancelSuccess() {
        monitorTV.setText("加入智能监测");
        monitoring_tv.setVisibility(View.GONE);
        int monitorNum = UserInfoManager.getInstance().getMonitorPatentNum();
        monitorNum--;
        UserInfoManager.getInstance().setMonitorPatentNum(monitorNum);

        EventBus.getDefault().post(new MonitorPatentChangeEvent(response.getShenqinghao(), 0));
    }

    /**
     * Also posts an event that comes back to monitorChange here. The re-fetch that follows updates
     * monitoring_tv, which this method leaves untouched.
     */
    @Override
    public void addMonitorSuccess() {
        if (response == null) return;
        monitorTV.setText("取消智能监测");
        int monitorNum = UserInfoManager.getInstance().getMonitorPatentNum();
        monitorNum++;
        UserInfoManager.getInstance().setMonitorPatentNum(monitorNum);

        EventBus.getDefault().post(new MonitorPatentChangeEvent(response.getShenqinghao(), 1));
    }

    /**
     * Other screens can post this event too. The page reloads only when the trimmed application
     * number in the event matches the one shown.
     */
    @Subscribe
    public void monitorChange(MonitorPatentChangeEvent event) {
        if (response == null) return;
        if (TextUtils.equals(response.getShenqinghao(), event.getApplicationNo().trim())) {
            getPatentDetail();
        }
    }

    /**
     * Only redraws the badge from UserInfoManager's count; no request is sent.
     */
    @Subscribe
    public void monitorNumChange(NumChangeEvent event) {
        setMonitorNum();
    }

    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Asks for confirmation and runs cancelMonitor with tkIds only when the user confirms.
     */
    private void showDialog(String tkIds) {
        bottomSheetDialog = new MyBottomSheetDialog().show(this, "确定取消该专利监测服务？", () -> {
            cancelMonitor(tkIds);
        });
    }

    /**
     * Reloads after login so the request carries the member id and the monitor status and label
     * match the new user.
     */
    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess) {
        getPatentDetail();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, so it does not outlive its window.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        // Unregisters before super.onDestroy so no further events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
