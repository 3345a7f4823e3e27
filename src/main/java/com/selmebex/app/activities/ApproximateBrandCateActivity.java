/*
 * Lets the user choose trademark classes in a three-column grid, starting from search conditions
 * passed in the launching intent and returning them updated. initData reads those conditions,
 * getNetData asks the presenter for the first page of up to 45 classes, and the success callback
 * puts a synthetic class-0 entry at the front and re-applies earlier picks. Item clicks switch
 * between that all-classes entry and single classes through the shared isSelectAll flag. Confirm
 * writes the chosen real classes back into the conditions and finishes with RESULT_OK.
 */
package com.selmebex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selmebex.app.R;
import com.selmebex.app.adapters.BrandCateAdapter;
import com.selmebex.app.bean.Classification;
import com.selmebex.app.bean.IntClassBean;
import com.selmebex.app.bean.IntClassResult;
import com.selmebex.app.bean.SearchConditions;
import com.selmebex.app.mvp.present.ApproximateBrandCatePresent;
import com.selmebex.app.mvp.view.ApproximateBrandCateView;
import com.selmebex.app.view.RecyclerItemDecoration;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.GsonUtils;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//近似群

public class ApproximateBrandCateActivity extends MvpActivity<ApproximateBrandCateView, ApproximateBrandCatePresent> implements ApproximateBrandCateView, View.OnClickListener {

    private RecyclerView recyclerView;
    private BrandCateAdapter cateAdapter;
    /**
     * True while the all-classes entry governs selection, so the first tap on a single class
     * clears every item before toggling it, and the all entry and single picks are not left on
     * together.
     */
    private boolean isSelectAll = true;
    private SearchConditions searchConditions;

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        initAdapter();
    }

    private void initAdapter() {
        cateAdapter = new BrandCateAdapter(this);

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(0, 0, BaseUtils.dp2px(8, this), BaseUtils.dp2px(12, this)));
        recyclerView.setAdapter(cateAdapter);
        cateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IntClassBean bean = cateAdapter.getData().get(position);
                // Class 0 marks the synthetic all-classes entry added in queryIntClassSuccess, and
                // tapping it selects every item, including itself.
                if(bean.getIntClass() == 0) {
                    setSelect(cateAdapter.getData(), true);
                    isSelectAll = true;
                    cateAdapter.notifyDataSetChanged();
                }else {
                    if(bean.getIntClass() != 0) {
                        // Example: with everything selected, tapping class 5 clears all items and
                        // then sets class 5, leaving only it selected, and later taps just toggle
                        // single items.
                        if(isSelectAll){
                            setSelect(cateAdapter.getData(), false);
                            isSelectAll = false;
                        }
                        bean.setSelect(!bean.isSelect());
                        cateAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            searchConditions = (SearchConditions) bundle.getSerializable("conditions_key");
        }
    }

    @Override
    public void getNetData() {
        queryIntClass();
    }

    public void queryIntClass() {
        Map<String, String> params = new ArrayMap<>();
        // The page size of 45 matches the count setData checks to decide that every class was
        // chosen.
        params.put("pageSize", "45");
        params.put("page", "1");
        getPresent().queryIntClass(this, params);
    }

    @Override
    public ApproximateBrandCatePresent createPresent() {
        return new ApproximateBrandCatePresent();
    }

    @Override
    public void queryIntClassSuccess(IntClassResult response, boolean isRefresh) {
        if (response == null) return;
        List<IntClassBean> list = response.getList();
        IntClassBean bean = new IntClassBean();
        bean.setIntClassName("全部分类");
        bean.setIntClass(0);
        // Inserting at index 0 keeps the all entry first, which setData relies on when it ticks
        // list.get(0).
        list.add(0, bean);

        setData(list, searchConditions);
    }

    //设置页面选中状态,返回页面要重新选中已经选中的分类
    public void setData(List<IntClassBean> list, SearchConditions searchConditions) {
        if (list == null) return;

        // Clearing first stops flags from a previous bind from surviving into this one.
        for (IntClassBean item : list) {
            item.setSelect(false);
        }

        List<IntClassBean> selectList = searchConditions.getIntClsList();

        if (selectList != null && !selectList.isEmpty()) {
            for (IntClassBean selected : selectList) {
                for (IntClassBean bean : list) {
                    // Saved and loaded items are matched by class number alone, so a saved class
                    // missing from the loaded page is simply ignored.
                    if (selected.getIntClass() == bean.getIntClass()) {
                        bean.setSelect(true);
                    }
                }
            }

            // Any saved selection means specific classes rather than all, so the next single tap
            // toggles without clearing.
            isSelectAll = false;

            //如果列表选中的数量和总数量一样，则判定为全部分类
            if(selectList.size() == 45) {
                list.get(0).setSelect(true);
                isSelectAll = true;
            }
        }

        cateAdapter.setNewData(list);
    }

    private void setSelect(List<IntClassBean> list, boolean isSelect) {
        for (IntClassBean bean : list) {
            bean.setSelect(isSelect);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reset) {
            // Reset clears every flag but leaves isSelectAll unchanged.
            setSelect(cateAdapter.getData(), false);
            cateAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.btn_confirm) {

            boolean isSelect = false;

            // Confirm needs at least one ticked item, and the all entry alone is enough to pass
            // this check.
            for(IntClassBean bean : cateAdapter.getData()) {
                if(bean.isSelect()){
                    isSelect = true;
                    break;
                }
            };

            if(!isSelect) {
                ToastUtil.toastShort("请至少选择一个商标分类");
                return;
            }

            // The stored list replaces any earlier one and holds only real classes, never the
            // class-0 entry.
            searchConditions.setIntClsList(getIntClsList(cateAdapter.getData()));
            MyLog.d("======>:" + GsonUtils.toJson(searchConditions));
            // Reusing the launch intent returns the conditions to the caller under the same key
            // they were read from.
            Intent intent = getIntent();
            intent.putExtra("conditions_key", searchConditions);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //获取选中的商标分类
    private List<IntClassBean> getIntClsList(List<IntClassBean> list) {
        List<IntClassBean> intClsList = new ArrayList<>();

        for (IntClassBean bean : list) {
            // Skipping class 0 keeps the synthetic entry out of the result, so when everything is
            // ticked the list holds every loaded real class.
            if (bean.isSelect() && bean.getIntClass() != 0) {
                intClsList.add(bean);
            }
        }

        return intClsList;
    }

    @Override
    public void getSimilarGroups(List<Classification> response) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approxiamte_brand_cate;
    }
}
