/*
 * Hosts trademark and patent monitoring tabs in a ViewPager with custom tab views, plus a back
 * button and an add button. onCreate reads the starting page from a selectIndex argument, and
 * initContentView applies it after building the pages. The tab listener keeps selectIndex in step
 * with the visible page. The add button passes that index to AddMonitorActivity when the stored
 * is_login flag is true, and opens one-key login otherwise.
 */
package com.selmebex.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmebex.app.R;
import com.selmebex.app.activities.AddMonitorActivity;
import com.selmebex.app.adapters.MyPagerAdapter;
import com.selmebex.app.jverification.JVerificationManager;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.statusbar.StatusBarUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class MonitorFragment extends BaseFragment {

    /**
     * Index 0 is the brand monitor page and index 1 the patent monitor page, matching tabTitles.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The tab currently selected, updated by the tab listener and sent to AddMonitorActivity.
     */
    private int selectIndex = 0;
    private final String[] tabTitles = new String[]{"商标监测", "专利监测"};
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView add_monitor;
    /**
     * The requested starting page from the arguments. It is applied once in initContentView and
     * then left unchanged.
     */
    private int currentIndex;

    public static MonitorFragment newInstance() {
        return new MonitorFragment();
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, currentIndex keeps its default of 0, so the brand tab opens first.
        if (getArguments() != null) {
            currentIndex = getArguments().getInt("selectIndex", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor;
    }

    @Override
    protected void initView(View view) {
        View topBar = view.findViewById(R.id.topBar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity()));
        topBar.setLayoutParams(layoutParams);

        view.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        initContentView();

        add_monitor = view.findViewById(R.id.add_monitor);
        add_monitor.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // Login state is read from the stored is_login preference flag, defaulting to
                // false when it was never written.
                boolean login = SpUtils.getInstance().getBooleanValue("is_login", false);
                Bundle bundle = new Bundle();
                if (login) {
                    // For example, on the patent tab selectIndex is 1, and AddMonitorActivity
                    // receives 1 under the same key.
                    bundle.putInt("selectIndex", selectIndex);
                    IntentUtil.startActivity(getActivity(), AddMonitorActivity.class, bundle);

                } else {
                    //没登录跳转到登录页面
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), MonitorFragment.this, bundle);
                }

            }
        });
    }

    private void initContentView() {
        // Cleared so that building the view again does not add duplicate pages.
        fragmentList.clear();
        Fragment brand = BrandMonitorFragment.newInstance();
        Fragment patent = PatentMonitorFragment.newInstance();
        fragmentList.add(brand);
        fragmentList.add(patent);

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per page, so the loop below can index tabs the same way as fragmentList
        // and tabTitles.
        tabLayout.setupWithViewPager(viewPager);

        //使用自定义
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_img, null);
            TextView textView = inflate.findViewById(R.id.tvText);
            textView.setText(tabTitles[i]);

            tabAt.setCustomView(inflate);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tvText).setSelected(true);
                tab.getCustomView().findViewById(R.id.vLine).setSelected(true);
                viewPager.setCurrentItem(tab.getPosition());
                // Keeps selectIndex equal to the visible page for the add button.
                selectIndex = tab.getPosition();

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

        // Runs after the tab listener is attached. The page change then selects the matching tab
        // and updates selectIndex through that listener. ViewPager clamps the index to the page
        // range, so a requested 5 opens page 1.
        viewPager.setCurrentItem(currentIndex, true);
    }
}
