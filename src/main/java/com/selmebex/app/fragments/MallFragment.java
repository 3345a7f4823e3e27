/*
 * Hosts two mall tabs, each backed by a child fragment in a ViewPager, and shows a badge with the
 * user's collection count. initView sizes the status bar spacer, builds the pages and custom tab
 * views, and wires the collection icon. That icon opens CollectionActivity when the user is logged
 * in and starts one-key login otherwise. Switching tabs or hiding this fragment tells a page
 * fragment to close its drop-down menu. The badge is refreshed at setup and on every
 * NumChangeEvent, and each resume posts a GetHomeNumEvent.
 */
package com.selmebex.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmebex.app.R;
import com.selmebex.app.activities.CollectionActivity;
import com.selmebex.app.adapters.MyPagerAdapter;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.events.GetHomeNumEvent;
import com.raldevan.base.app.events.NumChangeEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.statusbar.StatusBarUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MallFragment extends BaseFragment {

    /**
     * The order must match fragmentList: title i is written onto tab i in initContentView.
     */
    private final String[] tabTitles = new String[]{"商标商城", "专利商城"};
    /**
     * Index of the selected tab, written by the tab listener and read by onHiddenChanged. Starts
     * at 0 because the first page shows first.
     */
    private int selectIndex = 0;
    /**
     * Index 0 holds the brand page and index 1 the patent page. The casts in the tab listener and
     * onHiddenChanged rely on this order.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView collection_num;

    @Override
    protected int getLayoutId() {
        // EventBus registration happens here and is undone in onDestroy. monitorNumChange receives
        // events only while registered.
        EventBus.getDefault().register(this);
        return R.layout.fragment_mall;
    }

    @Override
    protected void initView(View view) {
        View topBar = view.findViewById(R.id.topBar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity()));
        topBar.setLayoutParams(layoutParams);


        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        initContentView();

        collection_num = view.findViewById(R.id.collection_num);
        view.findViewById(R.id.ivCollection).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (UserInfoManager.getInstance().isLogin()) {
                    IntentUtil.startActivity(getActivity(), CollectionActivity.class);
                } else {
                    //没登录跳转到登录页面
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), MallFragment.this, new Bundle());
                }
            }
        });
        setCollectionNum();
    }

    private void initContentView() {
        // Cleared so that building the view again does not append a second pair of pages.
        fragmentList.clear();
        Fragment brand = MallBrandFragment.newInstance();
        Fragment patent = MallPatentFragment.newInstance();
        fragmentList.add(brand);
        fragmentList.add(patent);

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so the loop below can fetch tabs by
        // the same index as fragmentList.
        tabLayout.setupWithViewPager(viewPager);

        //使用自定义
        for (int i = 0; i < fragmentList.size(); i++) {
            // Assumes the tab exists for index i. tabTitles has two entries, so the list must not
            // grow past two.
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // Inflated with no parent because the view is handed to the tab as its custom view.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_img, null);
            TextView textView = inflate.findViewById(R.id.tvText);
            textView.setText(tabTitles[i]);

            tabAt.setCustomView(inflate);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Marking the text and underline selected lets their state-based drawables show
                // the active style.
                tab.getCustomView().findViewById(R.id.tvText).setSelected(true);
                tab.getCustomView().findViewById(R.id.vLine).setSelected(true);
                viewPager.setCurrentItem(tab.getPosition());
                selectIndex = tab.getPosition();

                // Closes the menu on the page being left. Selecting brand (0) closes the patent
                // menu, and selecting patent (1) closes the brand menu.
                if (selectIndex == 0) {
                    MallPatentFragment patentFragment = (MallPatentFragment) fragmentList.get(1);
                    patentFragment.closeDropDownMenu();

                } else if (selectIndex == 1) {
                    MallBrandFragment brandFragment = (MallBrandFragment) fragmentList.get(0);
                    brandFragment.closeDropDownMenu();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tvText).setSelected(false);
                tab.getCustomView().findViewById(R.id.vLine).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MyLog.d("=========mall =onHiddenChanged======" + hidden);
        // When hidden, only the currently visible page's menu is closed. Any exception is printed
        // and ignored, so super still runs.
        if (hidden) {
            try {
                if (selectIndex == 0) {
                    MallBrandFragment brandFragment = (MallBrandFragment) fragmentList.get(0);
                    brandFragment.closeDropDownMenu();

                } else if (selectIndex == 1) {
                    MallPatentFragment patentFragment = (MallPatentFragment) fragmentList.get(1);
                    patentFragment.closeDropDownMenu();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A GetHomeNumEvent is posted each time the fragment resumes, for whichever subscriber
        // handles it.
        EventBus.getDefault().post(new GetHomeNumEvent());
    }

    @Subscribe
    public void monitorNumChange(NumChangeEvent event) {
        setCollectionNum();
    }

    /**
     * The badge shows only for a logged-in user with a non-zero count. For example, 5 shows "5"
     * and 150 shows "99+". A count of 0 or a logged-out user hides it.
     */
    private void setCollectionNum() {
        boolean is_login = UserInfoManager.getInstance().isLogin();
        int collectionNum = UserInfoManager.getInstance().getCollectionNum();
        String num = "";
        if (is_login) {
            if (collectionNum != 0) {
                collection_num.setVisibility(View.VISIBLE);

                if (collectionNum > 99) {
                    num = "99+";
                } else {
                    num = collectionNum + "";
                }

            } else {
                collection_num.setVisibility(View.GONE);
            }
        } else {
            collection_num.setVisibility(View.GONE);
        }
        // Runs on every branch, so a hidden badge is also cleared to an empty text.
        collection_num.setText(num);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
