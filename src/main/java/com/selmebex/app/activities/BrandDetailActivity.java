/*
 * Shows one trademark's details as a vertical list of six sections, each a copy of the fetched
 * BrandDetail with its own view type, paired with a six-tab indicator that follows and drives the
 * list. Scrolling fades the tab bar in over the first 45dp and, while the user is dragging, moves
 * the selected tab; tapping a tab scrolls the list through moveToPosition. getNetData builds a
 * request from the intent id and the stored member id, and the result arrives through the
 * getBrandDetail(BrandDetail) callback. The monitor button adds or cancels monitoring depending on
 * its current text; the success callbacks update the stored count and post
 * MonitorBrandChangeEvent, and EventBus events trigger reloads. EventBus registration starts in
 * getLayoutId and ends in onDestroy.
 */
package com.selmebex.app.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selmebex.app.R;
import com.selmebex.app.adapters.TrademarkItemAdapter;
import com.selmebex.app.bean.BrandDetail;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.BrandDetailPresent;
import com.selmebex.app.mvp.view.BrandDetailView;
import com.selmebex.app.view.MyBottomSheetDialog;
import com.selmebex.app.view.ScaleTransitionPagerTitleView;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.MonitorBrandChangeEvent;
import com.raldevan.base.app.events.NumChangeEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.DensityUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BrandDetailActivity extends MvpActivity<BrandDetailView, BrandDetailPresent> implements BrandDetailView {
    private RecyclerView rcView;
    private ImageView rcTopMarginIv;
    private MagicIndicator magicIndicator;
    private String id;
    /**
     * Set to true on a finger press on the list and to false on a tab tap; only while true does
     * onScrolled move the selected tab, so a tab-driven smooth scroll does not step the indicator
     * through every tab it passes.
     */
    private boolean isRecyclerScroll = false;
    private FragmentContainerHelper mFragmentContainerHelper;
    private LinearLayoutManager mLayoutManager;
    /**
     * First visible position last sent to the tab helper, so handlePageSelected is called only
     * when that position changes.
     */
    private int lastPos = 0;
    private TextView monitorTV;
    //滚动停止后是否需要再次定位
    private boolean canScroll = false;
    /**
     * Target position kept for that second step; set only in the last branch of moveToPosition.
     */
    private int scrollToPosition = 0;
    /**
     * Six titles whose order matches view types 0 to 5 built in getBrandDetail, so a tab index
     * equals an adapter position.
     */
    private final int[] mTabList = {R.string.brand3, R.string.brand2, R.string.brand5, R.string.brand6, R.string.brand4, R.string.brand7};
    /**
     * Last loaded detail; null until the first load, and the click handler and success callbacks
     * return early while it is null.
     */
    private BrandDetail response;
    private TrademarkItemAdapter mAdapter;
    private TextView monitor_num;
    private LinearLayout bottom_layout;
    /**
     * Running sum of every dy from onScrolled, used as the vertical offset that sets the tab bar's
     * alpha.
     */
    private int totalScrollY = 0;
    private ImageView back_top_iv;//回到顶部按钮

    @Override
    protected int getLayoutId() {
        // Registering here pairs with the unregister in onDestroy; EventBus rejects a second
        // register of the same subscriber, so this must run only once per instance.
        EventBus.getDefault().register(this);
        return R.layout.activity_brand_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RelativeLayout monitorManage = findViewById(R.id.monitor_manage);
        bottom_layout = findViewById(R.id.bottom_layout);
        monitor_num = findViewById(R.id.monitor_num);
        magicIndicator = findViewById(R.id.magic_indicator);
        rcView = findViewById(R.id.rcView);
        rcTopMarginIv = findViewById(R.id.rc_top_margin);
        monitorTV = findViewById(R.id.monitor);
        monitorTV.setOnClickListener(new MyClick());
        TextView leavePhone = findViewById(R.id.phone);
        leavePhone.setOnClickListener(new MyClick());
        findViewById(R.id.back).setOnClickListener(new MyClick());
        back_top_iv = findViewById(R.id.back_top_iv);

        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The jump reports no dy, so the offset is reset before it.
                totalScrollY = 0;
                rcView.scrollToPosition(0);
            }
        });

        initMagicIndicator();

        mAdapter = new TrademarkItemAdapter(this);

        // Fade distance in pixels; at density 3 this is 135, so the tab bar is fully opaque after
        // 135 px of scrolling.
        int heightPixels = DensityUtil.dp2px(this, 45);
        mLayoutManager = (LinearLayoutManager) rcView.getLayoutManager();
        // Returning false leaves the touch to the RecyclerView; the listener only marks the
        // following scroll as user-driven.
        rcView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isRecyclerScroll = true;
                        break;
                }
                return false;
            }
        });
        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After the last branch of moveToPosition has brought the target on screen, this
                // re-run takes the middle branch and aligns the item's top with the list's top.
                if (canScroll) {
                    canScroll = false;
                    moveToPosition(scrollToPosition);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalScrollY += dy;
                // Example with heightPixels 135: totalScrollY 54 gives alpha 0.4, 200 gives 1.0,
                // and 0 or less hides the bar.
                if (totalScrollY <= 0) {
                    magicIndicator.setAlpha(0f);
                } else if (totalScrollY <= heightPixels) {
                    magicIndicator.setAlpha((totalScrollY * 1.0f) / heightPixels);
                } else {
                    magicIndicator.setAlpha(1.0f);
                }

                // The top margin image shows only once the tab bar is fully opaque.
                if (magicIndicator.getAlpha() == 1.0f) {
                    rcTopMarginIv.setVisibility(View.VISIBLE);
                } else {
                    rcTopMarginIv.setVisibility(View.GONE);
                }

                if (isRecyclerScroll) {
                    // The first visible position is used as the tab index, which holds because
                    // position n is the section for tab n.
                    int currentPos = mLayoutManager.findFirstVisibleItemPosition();
                    if (lastPos != currentPos) {
                        mFragmentContainerHelper.handlePageSelected(currentPos);
                    }
                    lastPos = currentPos;
                }

                //获取第一个item滑动距离
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rcView.getLayoutManager();
                // Reads the layout manager again and stops if it is missing, since
                // findViewByPosition needs it.
                if (linearLayoutManager == null) return;
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                View itemView = linearLayoutManager.findViewByPosition(firstVisibleItem);
                if (itemView != null) {
                    int itemHeight = itemView.getHeight();
                    int itemTop = itemView.getTop();  //获取与该view的顶部的偏移量
                    // Treats every item before the first visible one as the same height as it:
                    // position 0 with top -30 gives 30 and shows the button; position 0 with top 0
                    // gives 0 and hides it.
                    int scrollOffset = firstVisibleItem * itemHeight - itemTop;
                    if (scrollOffset != 0) {
                        back_top_iv.setVisibility(View.VISIBLE);
                    } else {
                        back_top_iv.setVisibility(View.GONE);
                    }
                }
            }
        });
        rcView.setAdapter(mAdapter);

        monitorManage.setOnClickListener(new MyClick());
    }

    /**
     * Builds one title view per mTabList entry on a CommonNavigator; the FragmentContainerHelper
     * attached at the end is what handlePageSelected calls move.
     */
    private void initMagicIndicator() {
        mFragmentContainerHelper = new FragmentContainerHelper();
        CommonNavigator commonNavigator = new CommonNavigator(this);
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView mScaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                mScaleTransitionPagerTitleView.setNormalColor(Color.WHITE);
                mScaleTransitionPagerTitleView.setSelectedColor(Color.WHITE);
                mScaleTransitionPagerTitleView.setText(mTabList[index]);
                mScaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mScaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the flag stops onScrolled from reselecting tabs during this
                        // scroll; the tapped tab is selected directly on the next line.
                        isRecyclerScroll = false;
                        moveToPosition(index);
                        mFragmentContainerHelper.handlePageSelected(index);
                    }
                });
                return mScaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed 33dp width instead of the title's
                // width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 33));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 1));
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 6));// 设置线的y轴偏移
                linePagerIndicator.setColors(getResources().getColor(R.color.tab_text_color_selected));
                return linePagerIndicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        // Without adjust mode, tabs keep their natural width and the strip can scroll sideways
        // instead of stretching to fill the screen.
        commonNavigator.setAdjustMode(false);
        magicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras, id stays null, and the request then sends the text "null" because of
            // id + "".
            id = bundle.getString("key_id");
        }
    }


    @Override
    public void getNetData() {
        getBrandDetail();
    }

    @Override
    public BrandDetailPresent createPresent() {
        return new BrandDetailPresent();
    }

    @Override
    public void getBrandDetail(BrandDetail response) {
        // A null result changes nothing, so the list and bottom bar keep their earlier visibility.
        if (null == response) return;
        bottom_layout.setVisibility(View.VISIBLE);
        rcView.setVisibility(View.VISIBLE);
        this.response = response;
        List<BrandDetail> list = new ArrayList<>();
        // The original gets view type 0 and five clones get types 1 to 5; all six are added only
        // after every clone succeeds, so one failed clone leaves the list empty.
        response.setViewType(0);
        try {
            BrandDetail response1 = response.clone();
            response1.setViewType(1);

            BrandDetail response2 = response.clone();
            response2.setViewType(2);

            BrandDetail response3 = response.clone();
            response3.setViewType(3);

            BrandDetail response4 = response.clone();
            response4.setViewType(4);

            BrandDetail response5 = response.clone();
            response5.setViewType(5);
            list.add(response);
            list.add(response1);
            list.add(response2);
            list.add(response3);
            list.add(response4);
            list.add(response5);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAdapter.updateData(list);

        // Status 1 means already monitored; when logged out the button always offers to add, and
        // setMonitorNum below may still hide the count shown here.
        if (UserInfoManager.getInstance().isLogin()) {
            if (response.getMonitorStatus() == 1) {
                monitorTV.setText("取消智能监测");
            } else {
                monitorTV.setText("加入智能监测");
            }
            monitor_num.setVisibility(View.VISIBLE);
        } else {
            monitorTV.setText("加入智能监测");
        }

        setMonitorNum();
    }

    /**
     * Shows the stored count only when logged in and not zero: 7 gives "7", 150 gives "99+", and 0
     * hides the view with empty text.
     */
    private void setMonitorNum() {
        String text = "";
        boolean isLogin = UserInfoManager.getInstance().isLogin();
        int num = UserInfoManager.getInstance().getMonitorBrandNum();
        if (isLogin) {
            if (num != 0) {
                monitor_num.setVisibility(View.VISIBLE);
                if (num > 99) {
                    text = 99 + "+";
                } else {
                    text = num + "";
                }
            } else {
                monitor_num.setVisibility(View.GONE);
            }
        } else {
            monitor_num.setVisibility(View.GONE);
        }
        monitor_num.setText(text);
    }

    /**
     * Three cases, for example with items 1 to 3 visible: n = 0 or 1 smooth-scrolls directly; n =
     * 2 scrolls by the top of child 1 so item 2 lands at the top; n = 5 scrolls until item 5
     * appears and then arms the second step.
     */
    private void moveToPosition(int n) {
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            rcView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // Child index n - firstItem relies on the attached children being ordered by adapter
            // position from the first visible one.
            int top = rcView.getChildAt(n - firstItem).getTop();
            rcView.smoothScrollBy(0, top);
        } else {
            rcView.smoothScrollToPosition(n);
            scrollToPosition = n;
            canScroll = true;
        }
    }

    /**
     * 登录
     */
    private void login() {
        Bundle bundle = new Bundle();
        JVerificationManager.getInstance().oneKeyLogin(this, bundle);
    }

    /**
     * 获取商标详情
     * id 商标id
     * userId 会员id
     */
    private void getBrandDetail() {
        // When a member id is stored it is sent as both userId and memberId; otherwise the request
        // carries only the trademark id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id + "");
        String member_id = SpUtils.getInstance().getStringValue("member_id", "");
        if (!TextUtils.isEmpty(member_id)) {
            map.put("userId", member_id);
            map.put("memberId", member_id);
        }

        getPresent().getMonitorBrandDetail(this, map);
    }


    /**
     * 终端记录会员点击行为：json字段
     * CHANNEL 渠道（95：IOS用户  94：安卓用户）
     * MOBILE 联系方式
     * ENDPOINT 入口（手机23）
     */
    private void leavePhone(String need) {
        // All fields except mobile and need are fixed values; mobile falls back to an empty string
        // when none is stored.
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", SpUtils.getInstance().getStringValue("member_mobile", ""));
        map.put("info_type", "1.00");
        map.put("need", need);
        map.put("channel", "94");//（95：IOS用户  94：安卓用户）
        map.put("endpoint", "23");
        getPresent().leavePhone(this, map);
    }

    /**
     * 智能监测编辑入口-添加监测
     * userId 会员id
     * monitorType 监测类型（trademark：商标）
     * ptOrTkIds 这些监测的id
     */
    private void addMonitor(String id) {
        // The service takes a list of ids even though only one is added here.
        List<String> list = new ArrayList<>();
        list.add(id);

        HashMap<String, Object> map = new HashMap<>();
        map.put("monitorType", "trademark");
        map.put("ptOrTkIds", list);
        String member_id = SpUtils.getInstance().getStringValue("member_id", "");
        map.put("userId", member_id);
        map.put("memberId", member_id);
        getPresent().addMonitor(this, map);
    }

    /**
     * 智能监测编辑权限-取消监测
     * id 商标id
     * userId 会员id
     */
    private void cancelMonitor(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        String member_id = SpUtils.getInstance().getStringValue("member_id", "");
        map.put("userId", member_id);
        map.put("memberId", member_id);
        getPresent().cancelMonitor(this, map);
    }

    @Override
    public void addMonitorSuccess() {
        if (null == response) return;
        // Reloads so the page reflects the new monitor status; the event posted below also reaches
        // this activity's monitorChange, which matches the same registration number and reloads
        // once more.
        getBrandDetail();
        MyLog.d("======addMonitorSuccess====="+response.getId());
        //更新监测商标数量
        int num = UserInfoManager.getInstance().getMonitorBrandNum();
        UserInfoManager.getInstance().setMonitorBrandNum(num + 1);
        monitorTV.setText("取消智能监测");
        // The second argument 1 marks an add; cancelSuccess posts 0.
        EventBus.getDefault().post(new MonitorBrandChangeEvent(response.getRegistrationNum(), 1));
    }

    @Override
    public void cancelSuccess() {
        if (null == response) return;
        MyLog.d("======cancelSuccess====="+response.getId());
        // No direct reload here; the event posted below reaches monitorChange, which reloads this
        // page.
        monitorTV.setText("加入智能监测");
        //更新监测商标数量
        int num = UserInfoManager.getInstance().getMonitorBrandNum();
        UserInfoManager.getInstance().setMonitorBrandNum(num - 1);
        EventBus.getDefault().post(new MonitorBrandChangeEvent(response.getRegistrationNum(), 0));
    }

    /**
     * 加入智能监测或者取消监测 通知回来商标状态
     */
    @Subscribe
    public void monitorChange(MonitorBrandChangeEvent event) {
        if (null == response) return;
        // Only the event's number is trimmed; a reload happens only when it equals this page's
        // registration number.
        if (TextUtils.equals(response.getRegistrationNum(), event.getRegNum().trim())) {
            getBrandDetail();
        }
    }

    /**
     * 监测数量变化
     */
    @Subscribe
    public void monitorNumChange(NumChangeEvent event) {
        MyLog.d("==更改数字=====");
        //更新监测商标数量
        setMonitorNum();
    }

    //监听登录成功
    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess) {
        // Reloads so the request carries the new member id and the monitor status matches the
        // account.
        getBrandDetail();
    }

    //监听退出登录
    @Subscribe
    public void loginOutSuccess(LoginOut loginOut) {
        // Reloads without a member id so the page shows the logged-out state.
        getBrandDetail();
    }

    private BottomSheetDialog bottomSheetDialog;

    /**
     * cancelMonitor runs only from the dialog's confirm callback; the dialog is kept in a field so
     * onDestroy can dismiss it.
     */
    private void showDialog(String id) {
        bottomSheetDialog = new MyBottomSheetDialog().show(
                BrandDetailActivity.this, "确定取消该商标监测服务？",
                () -> cancelMonitor(id)
        );
    }

    /**
     * Checks run in order: back always closes; other buttons need loaded data, then a login,
     * before dispatching on the view id.
     */
    private class MyClick extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            if (v.getId() == R.id.back) {
                //关闭
                finishActivity(BrandDetailActivity.this);
                return;
            }
            if (null == response) {
                ToastUtil.toastShort("获取数据异常，请关闭页面重试");
                return;
            }
            if (!UserInfoManager.getInstance().isLogin()) {
                login();
                return;
            }

            if (v.getId() == R.id.phone) {
                leavePhone("示例商标注册申请APP中查看了商标,商标名:" + response.getTrademarkName() + "，注册号:" + response.getRegistrationNum() + "，要购买该商标！");
            } else if (v.getId() == R.id.monitor) {
                // The button's text is the only record of the monitor state here, so it must stay
                // in step with the texts set in getBrandDetail and the success callbacks.
                if (TextUtils.equals(monitorTV.getText().toString(), "加入智能监测")) {
                    // An add with an empty trademark id does nothing and shows no message.
                    if (!TextUtils.isEmpty(response.getTrademarkId())) {
                        addMonitor(response.getTrademarkId());
                    }
                } else {
                    // Cancelling sends the detail's id, not the trademark id that adding uses.
                    showDialog(response.getId());
                }

            } else if (v.getId() == R.id.monitor_manage) {
                Bundle bundle = new Bundle();
                // Opens the monitor screen with index 0 selected.
                bundle.putInt("selectIndex", 0);
                IntentUtil.startActivity(BrandDetailActivity.this, MonitorActivity.class, bundle);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the screen goes away, so it is not left attached to a
        // destroyed activity.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        // Ends the subscription started in getLayoutId, so no events reach this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
