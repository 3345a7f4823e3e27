/*
 * Shows a five-page swipeable onboarding guide and then hands off to the main screen. initView
 * inflates each page layout, gives the list of views to a GuideViewPagerAdapter on the ViewPager,
 * and reads indicator dots from the children of a container. A page-change listener moves the
 * highlighted dot as the user swipes. initData starts the push and verification SDKs and crash
 * reporting. Tapping the start view on the last page opens MainActivity, stores first_open as
 * false in SpUtils and finishes this screen.
 */
package com.selmebex.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.selmebex.app.MainActivity;
import com.selmebex.app.R;
import com.selmebex.app.adapters.GuideViewPagerAdapter;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导页面
 */
public class WelcomeGuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        // The status bar is made transparent as a side effect of supplying the layout id.
        setStatusBarTransparentColor(this);//透明状态栏
        return R.layout.activity_welcome_guide;
    }

    /**
     * Page layouts in display order; this array's length also sizes the dots array and bounds the
     * loops in initDots and setCurDot.
     */
    private static final int[] layouts = new int[]{
            R.layout.welcome_page1,
            R.layout.welcome_page2,
            R.layout.welcome_page3,
            R.layout.welcome_page4,
            R.layout.welcome_page5
    };

    private ViewPager vp;

    private LinearLayout ll;
    private ImageView[] dots;

    @Override
    protected void initView(Bundle savedInstanceState) {
        //初始化视图
        List<View> list = new ArrayList<>();
        // Each page is inflated on its own, so the pager holds five live views at once.
        for (int i = 0; i < layouts.length; i++){
            View v = LayoutInflater.from(this).inflate(layouts[i],null);
            // Only the last page gets the click listener, so only its start view can leave the
            // guide.
            if(i == layouts.length - 1){
                // The last page layout must contain a view with id start, or the
                // setOnClickListener call below throws a NullPointerException.
                TextView start = v.findViewById(R.id.start);
                start.setOnClickListener(this);
            }
            list.add(v);
        }
        vp = findViewById(R.id.viewpager);
        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(list);
        // The adapter only wraps the views that were already inflated; adding a page means adding
        // its layout to the array above.
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new PageChangeListener());

        // Must run after the pager is set up, because the dot container is read from this
        // activity's layout.
        initDots();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // JPush and the verification SDK start before crash reporting is set up.
        initJPush();
        initCrashReport();
    }

    private void initCrashReport() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = AppUtil.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports upload only from the process whose name equals the package name, that is
        // the main process; an unknown process name is also allowed to upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        // 初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }
    public void initJPush() {
        //关闭调试日志
        JPushInterface.setDebugMode(false);
        // Debug logging is switched off for both SDKs before they are initialised.
        JVerificationInterface.setDebugMode(false);
        // 初始化 JPush
        JPushInterface.init(this);
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String s) {
                MyLog.d("======code===>" + code + "=======s====>:" + s);
                // Only result code 8000 is logged as success; every other code is logged as
                // failure, and neither branch does anything else.
                if (code == 8000) {
                    MyLog.d("=====极光认证成功======>" + s);
                } else {
                    MyLog.d("=====极光认证失败======>" + s);
                }
            }
        });
    }

    /**
     * Index of the lit dot; setCurDot compares against it and skips work when the page has not
     * changed.
     */
    private int currentIndex;//当前引导页指示点
    private void initDots() {
        ll = findViewById(R.id.ll);
        // Dot i is the i-th child of the container, so the container needs at least as many
        // ImageView children as there are pages, or the array gets null entries.
        dots = new ImageView[layouts.length];
        for (int i = 0; i < layouts.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
        }
        currentIndex = 0;
        // The first dot is lit through its enabled state, while later changes swap image resources
        // instead.
        dots[currentIndex].setEnabled(true);//设置为点亮状态
    }

    private void setCurDot(int position){
        // Returns early when the selected page is already current. For example, swiping from page
        // 0 to page 2 passes this check.
        if (position < 0 || position > layouts.length || currentIndex == position) {
            return;
        }
        // Every dot is repainted: in that example dots[2] gets dot1 and the other four get dot2.
        for(int i= 0;i< layouts.length;i++){
            if (i == position){
                dots[position].setImageResource(R.drawable.dot1);
            }else{
                dots[i].setImageResource(R.drawable.dot2);
            }
        }
        currentIndex = position;
    }
    //自定义的页面切换监听器类
    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //设置当前页面的指示点选中
            setCurDot(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are filtered by id, since only the start view registers this activity as its
        // listener.
        if (v.getId() == R.id.start){
            enterHomeActivity();
        }
    }

    private void enterHomeActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // The flag is written after MainActivity is started but before this activity finishes.
        SpUtils.getInstance().setValue("first_open", false);
        // Finishing removes the guide from the back stack, so Back from MainActivity does not
        // return here.
        this.finish();
    }
}
