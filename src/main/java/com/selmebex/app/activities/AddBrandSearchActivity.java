/*
 * A trademark search screen with three tabs: brand name, registration number and applicant. Each
 * tab is an AddBrandSearchFragment whose "searchType" is its tab position, 0 to 2. The first
 * search text and selected tab come from the intent extras. Pressing search on the keyboard hands
 * the new text to every fragment. currentIndex is kept in step by both tab clicks and page swipes,
 * and search reads it: the visible page gets reFreshData, and every other page gets
 * loadData(true).
 */
package com.selmebex.app.activities;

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

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selmebex.app.R;
import com.selmebex.app.adapters.MyPagerAdapter;
import com.selmebex.app.fragments.AddBrandSearchFragment;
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

public class AddBrandSearchActivity extends BaseActivity {

    private ViewPager mViewPager;
    /**
     * The order of these titles fixes each fragment's searchType, and the tab count.
     */
    private final String[] tabTitles = {"商标名查询","注册号查询","申请人查询"};
    private MagicIndicator magicIndicator;// 声明指示器引用
    private  int currentIndex;  // 记录当前页面索引
    private final List<Fragment> fragmentList = new ArrayList<>();
    private EditText et_keyword;
    /**
     * Holds the latest search text; it starts empty and is replaced by the extra or by each
     * search.
     */
    private String searchText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_brand;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        magicIndicator = findViewById(R.id.magic_indicator);
        et_keyword = findViewById(R.id.et_keyword);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(AddBrandSearchActivity.this);
            }
        });
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 处理软件盘的搜索事件
                    String text = et_keyword.getText().toString().trim();
                    // Text is trimmed first, so input of only spaces counts as empty and shows the
                    // prompt.
                    if (TextUtils.isEmpty(text)){
                        ToastUtil.toastShort("请输入");
                        return true;
                    }
                    search(text);
                }
                // The listener returns true for every editor action, so the action is always
                // consumed.
                return true;
            }
        });
    }

    /**
     * The cast assumes fragmentList holds only AddBrandSearchFragment, which initContentView
     * guarantees. currentIndex must lie between 0 and 2 for the last call. Example: with tab 1
     * showing, tabs 0 and 2 get loadData(true) and tab 1 gets reFreshData.
     */
    private void search(String searchText){
        hideSoftKeyboard();
        for (int i = 0;i < fragmentList.size();i ++){
            ((AddBrandSearchFragment)fragmentList.get(i)).setSearchText(searchText);
            if (i != currentIndex){ //只加载非选中的页面
                ((AddBrandSearchFragment)fragmentList.get(i)).loadData(true);
            }
        }
        this.searchText = searchText;
        ((AddBrandSearchFragment)fragmentList.get(currentIndex)).reFreshData();//刷新选中的页面
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // If the extras lack "searchText" this is null, and null is then passed to setText and
            // put into each fragment's arguments. A missing "selectIndex" gives 0.
            searchText = bundle.getString("searchText");
            currentIndex = bundle.getInt("selectIndex");
        }
        et_keyword.setText(searchText);
        // This must run after initView has found et_keyword and after currentIndex has been read,
        // because the pager opens on that index.
        initContentView();
    }

    private void initContentView(){
        mViewPager = findViewById(R.id.content_pager);
        // Clearing first keeps the list at exactly three fragments if this method runs again.
        fragmentList.clear();
        for (int i = 0;i < tabTitles.length;i ++){
            Fragment fragment = AddBrandSearchFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("searchText",searchText);
            // The tab position doubles as the search type, so index 2 is the applicant search.
            bundle.putInt("searchType",i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);   // 自适应长度排列tab
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.WHITE); // 设置正常状态文本颜色
                titleView.setSelectedColor(Color.WHITE);   // 设置选中状态文本颜色
                titleView.setText(tabTitles[index]);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14); // 设置文本大小，单位DP
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                        // This sets the index at once on a tap; onPageSelected also sets it when
                        // the page settles.
                        currentIndex = index;
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY); // 设置指示器模式
                indicator.setLineWidth(UIUtil.dip2px(context, 30)); // 设置指示器宽度
                indicator.setLineHeight(UIUtil.dip2px(context, 3)); // 设置指示器高度
                indicator.setRoundRadius(UIUtil.dip2px(context, 1)); // 设置指示器圆角
                indicator.setYOffset(UIUtil.dip2px(context, 6)); // 设置垂直偏移
                indicator.setColors(getResources().getColor(R.color.white)); // 设置指示器颜色
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),fragmentList,tabTitles));
        // With three pages and a limit of 3, every fragment stays alive. That lets search load the
        // pages that are not showing.
        mViewPager.setOffscreenPageLimit(3);
        ViewPagerHelper.bind(magicIndicator,mViewPager);
        // The jump to the first page happens before the change listener is added, so
        // onPageSelected does not fire for it. currentIndex already holds that value from the
        // extras.
        mViewPager.setCurrentItem(currentIndex,true);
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

    //隐藏软键盘
    public void hideSoftKeyboard() {
        // Hides the keyboard using et_keyword's window token, with no extra flags.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_keyword.getWindowToken(),0);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
