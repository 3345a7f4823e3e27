/*
 * Builds a MagicIndicator tab strip from tabTitles, binds it to a ViewPager of TabPageAdapter
 * pages, then opens on the tab the caller asked for. Tapping a title pages the ViewPager, and
 * ViewPagerHelper keeps the strip in step while the user swipes.
 */
package com.selmebex.app.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.viewpager.widget.ViewPager;

import com.selmebex.app.R;
import com.selmebex.app.adapters.TabPageAdapter;
import com.selmebex.app.view.ScaleTransitionPagerTitleView;
import com.raldevan.base.app.base.BaseActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Search entry with two tabs (TabPageAdapter): 0 trademark, 1 patent. The "selectIndex" extra
 * picks the opening tab.
 */
public class SearchMainActivity extends BaseActivity {

    /**
     * Title i moves the pager to item i, so this order follows the page order of TabPageAdapter.
     */
    private final String[] tabTitles = {"商标", "专利"};
    private ViewPager mViewPager;
    private MagicIndicator magicIndicator;

    @Override
    protected int getLayoutId() {
        setStatusBarColorWhite(this);
        return R.layout.activity_search_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        magicIndicator = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.viewPager);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // With no extras or no key the screen opens on tab 0; ViewPager clamps any index outside
        // its pages.
        int selectIndex = bundle == null ? 0 : bundle.getInt("selectIndex", 0);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the strip instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // Unselected titles are light grey and the selected one dark.
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#333333"));
                titleView.setText(tabTitles[index]);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of fixed width, here 30 dp, whatever the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setColors(Color.parseColor("#3492FF"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mViewPager.setAdapter(new TabPageAdapter(getSupportFragmentManager()));
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // Set after bind and without animation, so the strip and pager start on the chosen tab
        // instead of sliding there from tab 0.
        mViewPager.setCurrentItem(selectIndex, false);
    }
}
