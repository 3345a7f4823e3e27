/*
 * Lets the user pick up to 20 similar groups from an expandable list of classifications and
 * returns the choice to the screen that opened it. initData reads the incoming SearchConditions
 * from the "conditions_key" extra. getNetData asks the presenter for groups, passing the
 * conditions' int classes, and the presenter answers through getSimilarGroups(List), which hands
 * the list to setData. Selection state lives on the ChildBean objects in the shared
 * classifications list, which the click listeners, clear and confirm all read and change. Confirm
 * writes the selected children back into the conditions and finishes with RESULT_OK.
 */
package com.selmebex.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.selmebex.app.R;
import com.selmebex.app.adapters.SimilarGroupsAdapter;
import com.selmebex.app.bean.ChildBean;
import com.selmebex.app.bean.Classification;
import com.selmebex.app.bean.IntClassBean;
import com.selmebex.app.bean.IntClassResult;
import com.selmebex.app.bean.SearchConditions;
import com.selmebex.app.mvp.present.ApproximateBrandCatePresent;
import com.selmebex.app.mvp.view.ApproximateBrandCateView;
import com.selmebex.app.view.AnimatedExpandableListView;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.GsonUtils;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类似群组搜索
 */

public class ApproximateSimilarGroupsActivity extends MvpActivity<ApproximateBrandCateView, ApproximateBrandCatePresent> implements ApproximateBrandCateView, View.OnClickListener {

    private AnimatedExpandableListView expandableListView;
    private SimilarGroupsAdapter similarGroupsAdapter;

    //请求参数
    private SearchConditions searchConditions;
    /**
     * Set by setData even when the loaded list is null or empty; clear then returns early, and
     * confirm sends back an empty selection.
     */
    private List<Classification> classifications;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_approximate_similar_groups;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        expandableListView = findViewById(R.id.similar_expandable_list);

        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);


        // Counts the selections before toggling. With 20 already selected, a selected child can
        // still be deselected, but an unselected one only shows the toast, so the total never goes
        // above 20. Returning true consumes the click.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                int selectNum = getSelectNum(classifications);
                ChildBean bean = classifications.get(groupPosition).getChildList().get(childPosition);
                if (selectNum >= 20) {
                    if (bean.isSelect()) {
                        bean.setSelect(false);
                        similarGroupsAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.toastShort("最多选择20个类似群组");
                    }
                } else {
                    bean.setSelect(!bean.isSelect());
                    similarGroupsAdapter.notifyDataSetChanged();
                }

                return true;
            }
        });

        // Returning true stops the list's own expand or collapse, so only the animated calls run.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    expandableListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null when the extra is missing: no saved groups are marked, and confirm
            // returns fresh conditions.
            searchConditions = (SearchConditions) bundle.getSerializable("conditions_key");
        }


    }

    @Override
    public void getNetData() {
        getSimilarGroups();
    }

    @Override
    public ApproximateBrandCatePresent createPresent() {
        return new ApproximateBrandCatePresent();
    }

    /**
     * 获取类似群组
     */
    public void getSimilarGroups() {
        HashMap<String, String> map = new HashMap<>();
        // Without incoming conditions the request map goes out empty, with no intClassList
        // parameter.
        if (searchConditions != null) {
            map.put("intClassList", getIntClsList());
        }

        getPresent().getSimilarGroups(this, map);
    }


    @Override
    public void getSimilarGroups(List<Classification> list) {
        setData(list, searchConditions);
    }

    public void setData(List<Classification> groupBeanList, SearchConditions searchConditions) {
        this.classifications = groupBeanList;
        // An empty or null result returns before any flags or adapter are touched, so a list
        // already on screen stays as it was.
        if (groupBeanList == null || groupBeanList.isEmpty()) {
            return;
        }

        //初始化类表默认状态
        for (Classification classification : groupBeanList) {
            List<ChildBean> list = classification.getChildList();
            for (ChildBean bean : list) {
                bean.setSelect(false);
            }
        }

        //设置默认选择项
        if (searchConditions != null && searchConditions.getSimilarGroups() != null && !searchConditions.getSimilarGroups().isEmpty()) {

            // Matches saved groups to loaded children by code. TextUtils.equals treats two null
            // codes as equal, and a code found in several classifications marks every match.
            for (ChildBean bean : searchConditions.getSimilarGroups()) {

                for (Classification classification : groupBeanList) {
                    List<ChildBean> list = classification.getChildList();
                    for (ChildBean child : list) {
                        if (TextUtils.equals(child.getCode(), bean.getCode())) {
                            child.setSelect(true);
                        }
                    }
                }
            }
        }


        // The adapter is built once on the first non-empty load; later loads only notify it.
        if (similarGroupsAdapter == null) {
            similarGroupsAdapter = new SimilarGroupsAdapter(this, groupBeanList);
            expandableListView.setAdapter(similarGroupsAdapter);
        } else {
            similarGroupsAdapter.notifyDataSetChanged();
        }
        // Replaces the listener set in initView with one bound to this load's list, keeping the
        // same 20-item limit.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                int selectNum = getSelectNum(groupBeanList);
                ChildBean bean = groupBeanList.get(groupPosition).getChildList().get(childPosition);
                if (selectNum >= 20) {
                    if (bean.isSelect()) {
                        bean.setSelect(false);
                        similarGroupsAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.toastShort("最多选择20个类似群组");
                    }
                } else {
                    bean.setSelect(!bean.isSelect());
                    similarGroupsAdapter.notifyDataSetChanged();
                }

                return true;
            }
        });
    }

    /**
     * Counts selected children across all groups; for example, groups with 3 and 2 selected
     * children give 5.
     */
    private int getSelectNum(List<Classification> groupBeanList) {
        int selectNum = 0;
        for (Classification classification : groupBeanList) {
            List<ChildBean> list = classification.getChildList();
            for (ChildBean child : list) {
                if (child.isSelect()) {
                    selectNum++;
                }
            }
        }
        return selectNum;
    }


    @Override
    public void queryIntClassSuccess(IntClassResult response, boolean isRefresh) {

    }

    @Override
    public void onClick(View v) {
        // Clear only resets the flags and keeps the loaded data, so the user can pick again
        // without a reload.
        if (v.getId() == R.id.tv_clear) {//清除
            if (this.classifications == null || this.classifications.isEmpty()) {
                return;
            }
            //初始化类表默认状态
            for (Classification classification : this.classifications) {
                List<ChildBean> list = classification.getChildList();
                for (ChildBean bean : list) {
                    bean.setSelect(false);
                }
            }
            similarGroupsAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_confirm) {//确认
            // Picks up whatever is currently selected, which is empty when no data loaded.
            if (searchConditions == null) {
                searchConditions = new SearchConditions();
            }
            // getChilds also stamps each selected child with its group's code before it is stored.
            searchConditions.setSimilarGroups(getChilds(this.classifications));
            MyLog.d("======>:" + GsonUtils.toJson(searchConditions));
            // Reuses the launching intent, so any other extras it carried go back to the caller as
            // well.
            Intent intent = getIntent();
            intent.putExtra("conditions_key", searchConditions);
            setResult(Activity.RESULT_OK, intent);//将返回码设置为OK
            finish();
        }
    }

    /**
     * Collects selected children in list order. It sets groupCode on the shared beans themselves,
     * not on copies.
     */
    private List<ChildBean> getChilds(List<Classification> groupBeanList) {
        List<ChildBean> selected = new ArrayList<>();
        if (groupBeanList == null || groupBeanList.isEmpty()) {
            return selected;
        }
        for (Classification classification : groupBeanList) {
            List<ChildBean> list = classification.getChildList();
            for (ChildBean bean : list) {
                if (bean.isSelect()) {
                    bean.setGroupCode(classification.getCode());//传分组code
                    selected.add(bean);
                }
            }
        }
        return selected;
    }


    /**
     * 类组id
     *
     * @return string
     */
    private String getIntClsList() {
        // Joins the int classes with commas and no trailing comma; for example, classes 9, 35 and
        // 42 give "9,35,42". A null list gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (searchConditions != null && searchConditions.getIntClsList() != null) {
            List<IntClassBean> intClsList = searchConditions.getIntClsList();
            for (int i = 0; i < intClsList.size(); i++) {
                sb.append(intClsList.get(i).getIntClass());
                if (i != intClsList.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        } else {
            return sb.toString();
        }
    }


}
