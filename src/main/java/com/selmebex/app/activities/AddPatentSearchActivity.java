/*
 * Hosts four patent search tabs in a ViewPager, each an AddPatentSearchFragment built with the
 * same starting keyword and with its tab index as search type, plus a MagicIndicator tab strip
 * bound to the pager. currentIndex records the tab on screen; the launch extras seed it, and tab
 * taps and page swipes then keep it up to date. Submitting a keyword from the keyboard's search
 * action pushes it into every fragment, loads the hidden tabs and refreshes the visible one.
 * initView must have found et_keyword and the indicator before initData fills the keyword and
 * builds the pages.
 */
package com.selmebex.app.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selmebex.app.R;
import com.selmebex.app.adapters.MyPagerAdapter;
import com.selmebex.app.fragments.AddPatentSearchFragment;
import com.selmebex.app.view.ScaleTransitionPagerTitleView;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.utils.ToastUtil;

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

public class AddPatentSearchActivity extends BaseActivity {

    private EditText et_keyword;
    private ViewPager mViewPager;
    private MagicIndicator magicIndicator;

    /**
     * Index of the tab on screen, 0 to 3; it decides which fragment search refreshes instead of
     * loading.
     */
    private int currentIndex;
    /**
     * Tab labels; their count sets how many fragments are built, and each label's position is the
     * searchType that its fragment receives (0 to 3).
     */
    private final String[] tabTitles = new String[]{"专利名查询", "申请号查询", "申请人查询", "发明人查询"};
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Keyword handed to new fragments; it starts empty and is replaced by the searchText extra and
     * by each search.
     */
    private String searchText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appatent_search;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        magicIndicator = findViewById(R.id.magicindicator);
        et_keyword = findViewById(R.id.et_keyword);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(AddPatentSearchActivity.this);
            }
        });
        // The listener returns true for every action, so the editor never applies its own
        // handling; only the search action runs a search, and blank text there just shows a toast.
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    String keyword = et_keyword.getText().toString().trim();
                    if(TextUtils.isEmpty(keyword)){
                        ToastUtil.toastShort("请输入");
                        return true;
                    }
                    search(keyword);
                }

                return true;
            }
        });
    }

    /**
     * Each fragment gets the keyword before it is asked to load, so it queries the new text. Tabs
     * other than the visible one get loadData(true), and the visible tab gets reFreshData last;
     * with currentIndex 1, fragments 0, 2 and 3 load and fragment 1 refreshes.
     */
    private void search(String keyword) {
        hideSoftKeyboard();
        for (int i = 0; i < fragmentList.size(); i++) {
            ((AddPatentSearchFragment)fragmentList.get(i)).setSearchText(keyword);
            if (i != currentIndex) {
                ((AddPatentSearchFragment)fragmentList.get(i)).loadData(true);
            }
        }
        searchText = keyword;
        ((AddPatentSearchFragment)fragmentList.get(currentIndex)).reFreshData();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Extras are optional: without them the field starts with the empty keyword and tab 0, and
        // a missing selectIndex key also gives 0.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            searchText = bundle.getString("searchText");
            currentIndex = bundle.getInt("selectIndex");
        }
        // The field is filled before the pages are built, and the same searchText goes into every
        // fragment's arguments.
        et_keyword.setText(searchText);
        initContentView();
    }

    private void initContentView() {
        mViewPager = findViewById(R.id.table_vp);
        // Cleared first so the list holds exactly one fragment per tab title.
        fragmentList.clear();
        AddPatentSearchFragment fragment;
        for (int i = 0; i < tabTitles.length; i++) {
            fragment = AddPatentSearchFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("searchText", searchText);
            bundle.putInt("searchType", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.WHITE);//未选中的颜色
                simplePagerTitleView.setSelectedColor(Color.WHITE);//选中的颜色
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // A tap moves the pager and records the index at once; onPageSelected sets the
                // same value again when the page changes.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                        currentIndex = index;
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 30dp width instead of the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setYOffset(UIUtil.dip2px(context, 6));
                indicator.setColors(getResources().getColor(R.color.purple_bg));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        mViewPager.setAdapter(adapter);
        // A limit of 3 on each side covers all four pages, so every fragment stays alive and a
        // search can update hidden tabs.
        mViewPager.setOffscreenPageLimit(3);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // currentIndex already holds the start tab, so the listener added below does not need to
        // see this first selection.
        mViewPager.setCurrentItem(currentIndex, true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex in step with swipes as well as tab taps.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
