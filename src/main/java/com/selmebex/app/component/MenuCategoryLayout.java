/*
 * Runs a category filter panel with two modes, single-select and multi-select, toggled by a radio
 * group that swaps which container is visible. setCategoryData turns a key-to-category map into
 * two lists. The multi-select list holds copies with prefixed names. The single-select list holds
 * the map's own values after a leading synthetic entry, and each value gets a default tag and
 * group at index 0. Tapping a category calls checkCategory, which resets selection and loads that
 * category's tags and groups into two grids whose own taps keep one item selected. The confirm
 * buttons read the selection state stored on those objects and pass it to the registered
 * OnCallBack, and onFinishInflate must have run before any other method.
 */
package com.selmebex.app.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selmebex.app.R;
import com.selmebex.app.adapters.CategoryAdapter;
import com.selmebex.app.adapters.CategoryGroupAdapter;
import com.selmebex.app.adapters.CategoryTagsAdapter;
import com.selmebex.app.adapters.MulCategoryAdapter;
import com.selmebex.app.bean.BrandGroupsBean;
import com.selmebex.app.bean.BrandTag;
import com.selmebex.app.bean.CategoryInfo;
import com.selmebex.app.view.RecyclerItemDecoration;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.MyLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MenuCategoryLayout extends LinearLayout implements View.OnClickListener {

    /**
     * The adapters and views below are looked up or created in onFinishInflate and are null before
     * it.
     */
    private CategoryGroupAdapter groupAdapter;
    private CategoryAdapter categoryAdapter;
    private RecyclerView groups_rv, tags_rv, category_rv;
    private CategoryTagsAdapter tagsAdapter;
    private MulCategoryAdapter mulCategoryAdapter;
    private RecyclerView mul_category_rv;
    private NestedScrollView scrollView;
    private TextView sig_reset, sig_sure, group_title, tags_title, mul_reset, mul_sure;
    private RadioButton sig_but, mul_but;
    private LinearLayout mul_ll, sig_ll, bottom_ll;

    /**
     * Index into categoryAdapter's data; 0 is the synthetic "all categories" entry added by
     * wrapMenuData.
     */
    private int categoryPosition = 0;

    /**
     * Built once by setCategoryData; a non-null categoryInfoList is what makes later
     * setCategoryData calls return early.
     */
    private List<CategoryInfo> categoryInfoList;//分类信息
    private List<CategoryInfo> mulCategoryInfoList;//分类信息

    /**
     * Confirm taps reach the host only when this is set; otherwise mul_sure does nothing and
     * sig_sure only logs.
     */
    private OnCallBack onCallBack;

    public MenuCategoryLayout(Context context) {
        super(context);

    }

    public MenuCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuCategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.category_close).setOnClickListener(this);
        RadioGroup type_group = findViewById(R.id.type_group);
        sig_but = findViewById(R.id.sig_but);
        mul_but = findViewById(R.id.mul_but);
        // Checking sig_but before the listener is attached starts in single mode without firing
        // it, and firing it now would hit sig_ll and mul_ll, which are only looked up further
        // down.
        type_group.check(R.id.sig_but);
        type_group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.sig_but) {
                sig_ll.setVisibility(VISIBLE);
                mul_ll.setVisibility(GONE);
            } else if (checkedId == R.id.mul_but) {
                sig_ll.setVisibility(GONE);
                mul_ll.setVisibility(VISIBLE);
            }
        });
        sig_reset = findViewById(R.id.sig_reset);
        sig_sure = findViewById(R.id.sig_sure);
        sig_reset.setOnClickListener(this);
        sig_sure.setOnClickListener(this);
        bottom_ll = findViewById(R.id.category_bottom);
        group_title = findViewById(R.id.group_title);
        tags_title = findViewById(R.id.tags_title);

        sig_ll = findViewById(R.id.sig_ll);
        mul_ll = findViewById(R.id.mul_ll);
        mul_reset = findViewById(R.id.mul_reset);
        mul_sure = findViewById(R.id.mul_sure);
        mul_reset.setOnClickListener(this);
        mul_sure.setOnClickListener(this);

        category_rv = findViewById(R.id.category_rv);
        tags_rv = findViewById(R.id.tags_rv);
        groups_rv = findViewById(R.id.groups_rv);
        scrollView = findViewById(R.id.scrollView);
        categoryAdapter = new CategoryAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        category_rv.setLayoutManager(linearLayoutManager);
        category_rv.setHasFixedSize(true);
        category_rv.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // checkCategory reads its argument, not the field, so the field is updated
                // afterwards for the reset and confirm buttons.
                checkCategory(position);
                categoryPosition = position;
            }
        });

        tagsAdapter = new CategoryTagsAdapter();
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        tags_rv.setLayoutManager(staggeredGridLayoutManager);
        tags_rv.addItemDecoration(new RecyclerItemDecoration(0, 0, BaseUtils.dp2px(15, getContext()), BaseUtils.dp2px(12, getContext())));
        tags_rv.setAdapter(tagsAdapter);
        tagsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped tag becomes the only selected one. These objects live on the
                // CategoryInfo, so sig_sure later reads the choice from them rather than from this
                // adapter.
                List<BrandTag> allData = tagsAdapter.getData();
                for (BrandTag brandTag : allData) {
                    brandTag.setSelect(false);
                }
                allData.get(position).setSelect(true);
                tagsAdapter.notifyDataSetChanged();
            }
        });
        groupAdapter = new CategoryGroupAdapter();
        StaggeredGridLayoutManager staggeredGridLayoutManager_g = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        groups_rv.setLayoutManager(staggeredGridLayoutManager_g);
        groups_rv.addItemDecoration(new RecyclerItemDecoration(0, 0, BaseUtils.dp2px(15, getContext()), BaseUtils.dp2px(12, getContext())));
        groups_rv.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-choice rule as the tags, in a three-column grid; the 不限 group at
                // index 0 counts as no group filter when confirmed.
                List<BrandGroupsBean> data = groupAdapter.getData();
                for (BrandGroupsBean group : data) {
                    group.setSelect(false);
                }
                BrandGroupsBean categoryGroup = data.get(position);
                categoryGroup.setSelect(true);
                groupAdapter.notifyDataSetChanged();
            }
        });

        mulCategoryAdapter = new MulCategoryAdapter(getContext());
        mul_category_rv = findViewById(R.id.mul_category_rv);
        LinearLayoutManager mulCategoryLayoutManager = new LinearLayoutManager(getContext());
        mulCategoryLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mul_category_rv.setLayoutManager(mulCategoryLayoutManager);
        mul_category_rv.setHasFixedSize(true);
        mul_category_rv.setAdapter(mulCategoryAdapter);
        mulCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap flips only the tapped entry, so any number can be selected, and
                // mul_sure collects them in list order.
                CategoryInfo categoryInfo = mulCategoryAdapter.getData().get(position);
                if (categoryInfo.isSelect()) {
                    categoryInfo.setSelect(false);
                } else {
                    categoryInfo.setSelect(true);
                }
                mulCategoryAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Makes the category at position the only selected one and resets every category's tags and
     * groups to their first entry, which wrapMenuData makes the "不限" default. Then it shows that
     * category's tags and groups. An empty list is a no-op. A non-null but empty tag or group list
     * would throw on get(0).
     */
    private void checkCategory(int position) {
        List<CategoryInfo> categoryInfos = categoryAdapter.getData();
        if (categoryInfos.isEmpty()) {
            return;
        }
        // The category is fetched before the loop, so a position past the end throws here before
        // any state changes.
        CategoryInfo category = categoryInfos.get(position);
        for (CategoryInfo categoryInfo : categoryInfos) {
            categoryInfo.setSelect(false);
            List<BrandTag> brandTags = categoryInfo.getBrandTags();
            if (brandTags != null) {
                for (BrandTag t : brandTags) {
                    t.setSelect(false);
                }
                brandTags.get(0).setSelect(true);
            }
            List<BrandGroupsBean> brand_groups = categoryInfo.getBrand_groups();
            if (brand_groups != null) {
                for (BrandGroupsBean t : brand_groups) {
                    t.setSelect(false);
                }
                brand_groups.get(0).setSelect(true);
            }
        }
        category.setSelect(true);
        categoryAdapter.notifyDataSetChanged();
        // The titles stay hidden for position 0, the synthetic entry, which wrapMenuData gives no
        // tags or groups of its own.
        if (position != 0) {
            group_title.setVisibility(VISIBLE);
            tags_title.setVisibility(VISIBLE);
        } else {
            group_title.setVisibility(GONE);
            tags_title.setVisibility(GONE);
        }
        bottom_ll.setVisibility(VISIBLE);
        // The adapters receive the category's own lists, so selection changes made in the grids
        // are written straight onto this category.
        tagsAdapter.setNewData(category.getBrandTags());
        groupAdapter.setNewData(category.getBrand_groups());
    }

    /**
     * Only the first call takes effect: once categoryInfoList is set, later maps are ignored even
     * if they differ. Example: a map with keys "3" and "25" yields a multi list of two copies and
     * a single list of three entries, with the synthetic one first. On a first call with a null
     * map, both lists stay null, and null is passed to both adapters.
     */
    public void setCategoryData(LinkedHashMap<String, CategoryInfo> category) {
        if (categoryInfoList != null) {
            return;
        }
        // The multi-select list must be built first: wrapMenuData edits the shared value objects'
        // short names in place, and running it first would make the prefix appear twice.
        wrapMulMenuData(category);
        mulCategoryAdapter.setNewData(mulCategoryInfoList);

        wrapMenuData(category);
        categoryAdapter.setNewData(categoryInfoList);
        // Title visibility follows the same rule as in checkCategory, based on the remembered
        // position.
        if (categoryPosition != 0) {
            group_title.setVisibility(VISIBLE);
            tags_title.setVisibility(VISIBLE);
        } else {
            group_title.setVisibility(GONE);
            tags_title.setVisibility(GONE);
        }
        bottom_ll.setVisibility(VISIBLE);

    }

    /**
     * Builds copies for the multi-select list carrying only the id, the code and a prefixed name, so
     * selection state here stays separate from the single-select objects.
     */
    private void wrapMulMenuData(LinkedHashMap<String, CategoryInfo> category) {
        if (category == null) {
            return;
        }
        mulCategoryInfoList = new ArrayList<>();

        Iterator<Map.Entry<String, CategoryInfo>> iterator = category.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CategoryInfo> next = iterator.next();
            String cla = next.getKey();
            CategoryInfo value = next.getValue();
            CategoryInfo categoryInfo = new CategoryInfo();
            // Keys must be decimal integer strings, or Integer.valueOf throws. %02d pads to two
            // digits, so key "7" with short name "X" gives "07X", while key "35" gives "35X". The
            // name is read before wrapMenuData prefixes the same value.
            categoryInfo.setShort_name(String.format("%02d", Integer.valueOf(cla)) + value.getShort_name());
            categoryInfo.setId(value.getId());
            categoryInfo.setCode(value.getCode());
            mulCategoryInfoList.add(categoryInfo);
        }
    }

    /**
     * Mutates each map value in place. It prefixes the short name, gives the value a BrandTag list
     * led by a selected 不限 tag with an empty key, and puts a selected 不限 group at the front of its
     * groups. The values are then listed in map iteration order after the synthetic entry. Because
     * the edits are in place, running it twice on the same map would prefix names and add the
     * defaults again.
     */
    private void wrapMenuData(LinkedHashMap<String, CategoryInfo> category) {
        if (category == null) {
            return;
        }
        categoryInfoList = new ArrayList<>();
        CategoryInfo categoryInfo = new CategoryInfo();
        // This entry starts selected, and index 0 matches categoryPosition's initial value.
        categoryInfo.setSelect(true);
        categoryInfo.setShort_name("全部商标类别");
        categoryInfoList.add(categoryInfo);
        Iterator<Map.Entry<String, CategoryInfo>> iterator = category.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CategoryInfo> next = iterator.next();
            String cla = next.getKey();
            CategoryInfo value = next.getValue();
            value.setShort_name(String.format("%02d", Integer.valueOf(cla)) + value.getShort_name());
            List<BrandTag> brandTags = new ArrayList<>();
            BrandTag brandTag = new BrandTag();
            brandTag.setName("不限");
            // The empty key is what sig_sure sends as the keyword when this default tag is chosen.
            brandTag.setKey("");
            brandTag.setSelect(true);
            brandTags.add(brandTag);
            List<String> brand_tags = value.getBrand_tags();
            if (brand_tags != null) {
                for (String tag : brand_tags) {
                    BrandTag bt = new BrandTag();
                    bt.setName(tag);
                    // Each server tag becomes both display name and key, all unselected behind the
                    // default.
                    bt.setKey(tag);
                    bt.setSelect(false);
                    brandTags.add(bt);
                }
            }
            value.setBrandTags(brandTags);

            List<BrandGroupsBean> brand_groups = value.getBrand_groups();
            // A category sent without groups gets a list for the "不限" default.
            if (brand_groups == null) {
                brand_groups = new ArrayList<>();
                value.setBrand_groups(brand_groups);
            }

            BrandGroupsBean brandGroupsBean = new BrandGroupsBean();
            brandGroupsBean.setCode("不限");
            brandGroupsBean.setSelect(true);
            // Assumes the group list is mutable; this insert changes the caller's map values, and
            // checkCategory relies on index 0 being this default.
            brand_groups.add(0, brandGroupsBean);


            categoryInfoList.add(value);
        }
    }

    /**
     * Returns both modes to their starting state. Single mode goes back to the synthetic entry,
     * scrolled to the top, with every tag and group on its default. Multi mode ends with nothing
     * selected. The radio mode itself is left unchanged.
     */
    public void resetData() {
        checkCategory(0);
        category_rv.smoothScrollToPosition(0);
        categoryPosition = 0;

        for (CategoryInfo categoryInfo : mulCategoryAdapter.getData()) {
            categoryInfo.setSelect(false);
        }
        mulCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sig_reset) {
            // With a category chosen, reset keeps that category and only puts its tags and groups
            // back on their defaults; with none chosen, it returns to the synthetic entry at the
            // top.
            if (categoryPosition != 0) {
                checkCategory(categoryPosition);
            } else {
                checkCategory(0);
                category_rv.smoothScrollToPosition(0);
                categoryPosition = 0;
            }
        } else if (v.getId() == R.id.sig_sure) {
            // Reads back the selection the grids stored on the category objects. Each loop keeps
            // the last selected item, which is the only one given the single-choice taps.
            CategoryInfo category = categoryAdapter.getData().get(categoryPosition);
            String keyword = "";
            List<BrandTag> brandTags = category.getBrandTags();
            if (brandTags != null) {
                for (BrandTag t : brandTags) {
                    if (t.isSelect()) {
                        keyword = t.getKey();
                    }

                }
            }

            MyLog.d("======keyword=====>" + keyword);
            String similar = "";
            List<BrandGroupsBean> brand_groups = category.getBrand_groups();
            if (brand_groups != null) {
                for (BrandGroupsBean t : brand_groups) {
                    if (t.isSelect()) {
                        // The 不限 group carries its label as its code, so it is mapped back to an
                        // empty similar value here.
                        if (TextUtils.equals(t.getCode(), "不限")) {
                            similar = "";
                        } else {
                            similar = t.getCode();
                        }
                    }

                }
            }
            MyLog.d("======similar=====>" + similar);
            if (onCallBack != null) {
                List<CategoryInfo> selList = new ArrayList<>();
                // For the synthetic entry the list is empty, meaning no category filter, while
                // keyword and similar are still sent. Example: position 2 with tag "A" and group
                // "0101" selected gives onSigSure([that category], "A", "0101").
                if (categoryPosition != 0) {
                    selList.add(categoryAdapter.getData().get(categoryPosition));
                }
                onCallBack.onSigSure(selList, keyword, similar);
            }

        } else if (v.getId() == R.id.mul_reset) {
            for (CategoryInfo categoryInfo : mulCategoryAdapter.getData()) {
                categoryInfo.setSelect(false);
            }
            mulCategoryAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.mul_sure) {
            if (onCallBack != null) {
                List<CategoryInfo> selList = new ArrayList<>();
                // Selected copies are collected in list order, and an empty list is still passed
                // when nothing is selected.
                for (CategoryInfo categoryInfo : mulCategoryAdapter.getData()) {
                    if (categoryInfo.isSelect()) {
                        selList.add(categoryInfo);
                    }
                }
                onCallBack.onMulSure(selList);
            }

        }
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    /**
     * Applies the same nested scrolling flag to both category lists and the scroll view.
     */
    public void setNestedScrolling(boolean isEnabled) {
        category_rv.setNestedScrollingEnabled(isEnabled);
        scrollView.setNestedScrollingEnabled(isEnabled);
        mul_category_rv.setNestedScrollingEnabled(isEnabled);
    }

    /**
     * Implemented by the host to receive confirmed filters. The single-select call gets at most
     * one category plus a tag key and a group code, both empty for the defaults. The multi-select
     * call gets the selected prefixed copies.
     */
    public interface OnCallBack {
        void onSigSure(List<CategoryInfo> selInfo, String keyword, String similar);

        void onMulSure(List<CategoryInfo> selInfo);
    }
}
