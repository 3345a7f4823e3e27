/*
 * Shows three service pages in a ViewPager, with a MagicIndicator tab bar bound to it. The brand,
 * patent and comprehensive service fragments are in that order. The page to open comes from the
 * "selectIndex" extra and defaults to 0. Tab clicks and page changes keep currentIndex equal to
 * the shown page.
 */
package com.selmebex.app.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selmebex.app.R;
import com.selmebex.app.adapters.MyPagerAdapter;
import com.selmebex.app.fragments.ServiceBrandFragment;
import com.selmebex.app.fragments.ServiceComprehensiveFragment;
import com.selmebex.app.fragments.ServicePatentFragment;
import com.selmebex.app.view.ScaleTransitionPagerTitleView;
import com.raldevan.base.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MoreServiceActivity extends BaseActivity {

    /**
     * Tab titles are read by position, so their order must match the order the fragments are added
     * to fragmentList.
     */
    private final String[] tabTitles = {"商标服务", "专利服务", "综合服务"};
    private ViewPager mViewPager;
    private MagicIndicator magicIndicator;
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Index of the page on screen. It is 0 unless the intent carries "selectIndex", because
     * Bundle.getInt returns 0 for a missing key.
     */
    private int currentIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_service;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        magicIndicator = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.viewPager);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentIndex = bundle.getInt("selectIndex");
        }
        initContentView();
    }

    private void initContentView() {
        // Clearing first makes the list hold exactly the three fragments, even if this method runs
        // again.
        fragmentList.clear();
        ServiceBrandFragment serviceBrandFragment = ServiceBrandFragment.newInstance();
        ServicePatentFragment servicePatentFragment = ServicePatentFragment.newInstance();
        ServiceComprehensiveFragment serviceComprehensiveFragment = ServiceComprehensiveFragment.newInstance();
        fragmentList.add(serviceBrandFragment);
        fragmentList.add(servicePatentFragment);
        fragmentList.add(serviceComprehensiveFragment);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Normal and selected colours are both white, so a selected tab stands out only
                // through the title view's scaling and the line indicator.
                simplePagerTitleView.setNormalColor(Color.WHITE);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting currentIndex here as well as in onPageSelected keeps it correct
                        // when a tab is tapped.
                        mViewPager.setCurrentItem(index);
                        currentIndex = index;
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setYOffset(UIUtil.dip2px(context, 6));
                indicator.setColors(getResources().getColor(R.color.color_3492FF));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles));
        // A limit of 3 is at least the number of pages minus one, so all three fragments stay
        // loaded while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        // Binding comes before the initial setCurrentItem, so the indicator follows the jump to
        // the requested page.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.setCurrentItem(currentIndex, true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
