/*
 * Hosts two tabs, one to add a trademark monitor and one to add a patent monitor, each backed by
 * its own fragment in a ViewPager. The TabLayout builds its tabs from the pager. Each tab is then
 * given a custom view with a label and an underline, and the selected state of both shows which
 * tab is active. The first tab comes from the "selectIndex" extra; the tab listener afterwards
 * keeps the custom views and the pager in step.
 */
package com.selmebex.app.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmebex.app.R;
import com.selmebex.app.adapters.MyPagerAdapter;
import com.selmebex.app.fragments.AddBrandMonitorFragment;
import com.selmebex.app.fragments.AddPatentMonitorFragment;
import com.raldevan.base.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddMonitorActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Titles line up by index with fragmentList: brand first, then patent.
     */
    private final String[] tabTitles = {"添加商标", "添加专利"};
    private int selectIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_monitor;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(AddMonitorActivity.this);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //selectIndex 0添加商标 1添加专利
            selectIndex = bundle.getInt("selectIndex");
        }
        AddBrandMonitorFragment brandMonitorFragment = AddBrandMonitorFragment.newInstance();
        AddPatentMonitorFragment patentMonitorFragment = AddPatentMonitorFragment.newInstance();
        fragmentList.add(brandMonitorFragment);
        fragmentList.add(patentMonitorFragment);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(myPagerAdapter);
        // This creates the tabs from the pager, so it must come before the getTabAt loop below.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The view is inflated with no parent, and setCustomView then attaches it to the tab.
            View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
            TextView tabTv = view.findViewById(R.id.tab_tv);
            tabTv.setText(tabTitles[i]);
            View tabV = view.findViewById(R.id.line_v);
            tab.setCustomView(view);
            // The first highlight is set by hand here, because the selection listener is added
            // only after the jump to selectIndex and does not see it.
            if (i == selectIndex) {
                tabTv.setSelected(true);
                tabV.setSelected(true);
            } else {
                tabTv.setSelected(false);
                tabV.setSelected(false);
            }
        }
        // This runs before the listener is attached, so the loop above is what marks the first tab
        // as selected.
        viewPager.setCurrentItem(selectIndex, true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab clicks and swipes both arrive here, since setupWithViewPager selects the tab
                // on a swipe. The label and underline are marked and the pager is moved to the
                // matching page.
                tab.getCustomView().findViewById(R.id.tab_tv).setSelected(true);
                tab.getCustomView().findViewById(R.id.line_v).setSelected(true);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clears the highlight on the tab being left, so only one tab stays marked at a
                // time.
                tab.getCustomView().findViewById(R.id.tab_tv).setSelected(false);
                tab.getCustomView().findViewById(R.id.line_v).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
