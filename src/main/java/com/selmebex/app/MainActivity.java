/*
 * Hosts the app's five-tab bottom bar and swaps the content fragment for each tab through a
 * FragmentTabAdapter that draws into R.id.content_layout. Tab clicks, onNewIntent extras and
 * ChangeBottomTabEvent posts on EventBus all end in tabAdapter.setCurrentFragment, and the
 * adapter's tab-change callback then sets the matching text and icon as selected. Fragment
 * positions matter: index 2 must stay the MallBrandFragment because several paths cast the current
 * fragment to it. The activity registers with EventBus while its layout is chosen and unregisters
 * in onDestroy, and a second back press within two seconds exits the app.
 */
package com.selmebex.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selmebex.app.activities.SearchMainActivity;
import com.selmebex.app.adapters.FragmentTabAdapter;
import com.selmebex.app.fragments.EmptyFragment;
import com.selmebex.app.fragments.HomeFragment;
import com.selmebex.app.fragments.MallBrandFragment;
import com.selmebex.app.fragments.MallPatentFragment;
import com.selmebex.app.fragments.MyFragment;
import com.selmebex.app.util.ServiceJumpUtil;
import com.raldevan.base.app.BaseApplication;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.ChangeBottomTabEvent;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Each tab has a label and icon pair whose selected state drives its look; only one pair is
     * selected at a time.
     */
    private TextView tvTabOne;
    private TextView tvTabTwo;
    private TextView tvTabThree;
    private TextView tvTabFour;
    private TextView tvTabFive;
    private ImageView ivTabOne;
    private ImageView ivTabTwo;
    private ImageView ivTabThree;
    private ImageView ivTabFour;
    private ImageView ivTabFive;

    /**
     * Owns the five fragments by position (0 home, 1 empty, 2 brand mall, 3 patent mall, 4 my) and
     * reports switches through OnTabChangeListener.
     */
    private FragmentTabAdapter tabAdapter;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; it starts at 0, so
     * the first press never exits.
     */
    private long firstTime;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarColorWhite(this);
        // Registration happens here so changeTab can receive events, and it is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTabOne = findViewById(R.id.tv_tab_one);
        tvTabTwo = findViewById(R.id.tv_tab_two);
        tvTabThree = findViewById(R.id.tv_tab_three);
        tvTabFour = findViewById(R.id.tv_tab_four);
        tvTabFive = findViewById(R.id.tv_tab_five);
        ivTabOne = findViewById(R.id.iv_tab_one);
        ivTabTwo = findViewById(R.id.iv_tab_two);
        ivTabThree = findViewById(R.id.iv_tab_three);
        ivTabFour = findViewById(R.id.iv_tab_four);
        ivTabFive = findViewById(R.id.iv_tab_five);


        // List order fixes each tab's index, and onClick, onNewIntent and changeTab all rely on
        // it.
        ArrayList<Fragment> lst = new ArrayList<>();
        lst.add(HomeFragment.newInstance());
        lst.add(EmptyFragment.newInstance());
        lst.add(MallBrandFragment.newInstance());
        lst.add(MallPatentFragment.newInstance());
        lst.add(MyFragment.newInstance());
        tabAdapter = new FragmentTabAdapter(this, lst, R.id.content_layout);
        initListener();
        // Marks tab one selected by hand at start, matching the home fragment shown first.
        tvTabOne.setSelected(true);
        ivTabOne.setSelected(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bd = intent.getExtras();
        if (bd != null) {
            // Missing "index" falls back to 0, the home tab.
            int index = bd.getInt("index", 0);
            MyLog.d("=========>" + index);
            // Index 2 also gets the green status bar and may carry a search request for the brand
            // fragment, read after the switch so getCurrentFragment returns it.
            if (index == 2) {
                BaseActivity.setStatusBarGreenColor(this);
                tabAdapter.setCurrentFragment(index);
                String from = bd.getString("from");
                // TextUtils.equals handles a null "from", so an intent without it only switches
                // the tab.
                if (TextUtils.equals(from, "web")) {
                    String keyword = bd.getString("keyword");
                    // An empty or null keyword is ignored and the fragment keeps its current
                    // results.
                    if (!TextUtils.isEmpty(keyword)) {
                        ((MallBrandFragment) tabAdapter.getCurrentFragment()).searchKeyWord(keyword);
                    }
                } else if (TextUtils.equals(from, "category")) {
                    // A category search passes the serialized id list and the "similar" value on
                    // unchanged, with either possibly null.
                    String similar = bd.getString("similar");
                    List ids = (List) bd.getSerializable("categoryInfos");
                    ((MallBrandFragment) tabAdapter.getCurrentFragment()).search(ids, similar);
                } else if (TextUtils.equals(from, "brand")) {
                    ((MallBrandFragment) tabAdapter.getCurrentFragment()).searchReset();
                }
            } else {
                tabAdapter.setCurrentFragment(index);
            }

        }
    }

    /**
     * Must run after tabAdapter is built, since it sets the adapter's listener.
     */
    protected void initListener() {

        findViewById(R.id.llContainerOne).setOnClickListener(this);
        findViewById(R.id.llContainerTwo).setOnClickListener(this);
        findViewById(R.id.llContainerThree).setOnClickListener(this);
        findViewById(R.id.llContainerFour).setOnClickListener(this);
        findViewById(R.id.llContainerFive).setOnClickListener(this);

        tabAdapter.setOnTabChangeListener(new FragmentTabAdapter.OnTabChangeListener() {
            @Override
            public void onTabChanged(int index) {
                // Every pair is cleared first so exactly one tab looks selected; an index outside
                // 0–4 leaves none selected.
                tvTabOne.setSelected(false);
                ivTabOne.setSelected(false);
                tvTabTwo.setSelected(false);
                ivTabTwo.setSelected(false);
                tvTabThree.setSelected(false);
                ivTabThree.setSelected(false);
                tvTabFour.setSelected(false);
                ivTabFour.setSelected(false);
                tvTabFive.setSelected(false);
                ivTabFive.setSelected(false);

                switch (index) {
                    case 0:
                        tvTabOne.setSelected(true);
                        ivTabOne.setSelected(true);
                        break;
                    case 1:
                        tvTabTwo.setSelected(true);
                        ivTabTwo.setSelected(true);
                        break;
                    case 2:
                        tvTabThree.setSelected(true);
                        ivTabThree.setSelected(true);
                        break;
                    case 3:
                        tvTabFour.setSelected(true);
                        ivTabFour.setSelected(true);
                        break;
                    case 4:
                        tvTabFive.setSelected(true);
                        ivTabFive.setSelected(true);
                        break;
                }
            }
        });
    }

    /**
     * Suppressed because a switch on R.id values is flagged when resource ids may not be
     * compile-time constants.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each shown tab sets its own status-bar color before switching: white for home, green
            // for the brand mall, transparent for my.
            case R.id.llContainerOne:
                BaseActivity.setStatusBarColorWhite(this);
                tabAdapter.setCurrentFragment(0);
                break;
            case R.id.llContainerTwo:
                // Tab two opens the search screen as a new activity rather than showing fragment
                // 1.
                IntentUtil.startActivity(this, SearchMainActivity.class);
                break;
            case R.id.llContainerThree:
                BaseActivity.setStatusBarGreenColor(this);
                tabAdapter.setCurrentFragment(2);
                break;
            case R.id.llContainerFour:
                // Tab four hands off to ServiceJumpUtil.jumpPatent instead of switching to
                // fragment 3.
                ServiceJumpUtil.jumpPatent(this, 0);
                break;
            case R.id.llContainerFive:
                BaseActivity.setStatusBarTransparentColor(this);
                tabAdapter.setCurrentFragment(4);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at 10000 ms shows the prompt and stores it, a press at 11500 ms (gap
        // 1500) exits, and a press at 12500 ms (gap 2500) prompts again.
        long secondTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (secondTime - firstTime < 2000) {//两次按键间隔小于2秒则退出
                BaseApplication.exitApp();
            } else {
                ToastUtil.toastShort("再按一次退出应用");
                firstTime = System.currentTimeMillis();//更新firstTime
            }
            // Returning true consumes the back key, so the activity is not closed by the default
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Subscribe
    public void changeTab(ChangeBottomTabEvent event) {
        // Only index 2 changes the status-bar color; other indices keep whatever color is already
        // set.
        if (event.getIndex() == 2)
            BaseActivity.setStatusBarGreenColor(this);
        tabAdapter.setCurrentFragment(event.getIndex());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
