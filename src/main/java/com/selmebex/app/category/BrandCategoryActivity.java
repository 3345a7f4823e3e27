/*
 * Shows a vertical list of classes fetched through the presenter and lets the user open one class
 * or a search screen. getNetData calls loadData(true), which asks
 * BrandCategoryPresent.queryIntClass for page 1 with 45 entries and passes this activity as the
 * view. The presenter answers through queryIntClassSuccess, which stops the refresh indicator and
 * swaps in the returned list. Item taps pass the class number and a formatted name to
 * BrandCategoryDetailActivity, and taps on the keyword field open BrandCategorySearchActivity.
 */
package com.selmebex.app.category;

import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selmebex.app.R;
import com.selmebex.app.adapters.BrandCategoryAdapter;
import com.selmebex.app.bean.IntClassBean;
import com.selmebex.app.bean.IntClassResult;
import com.selmebex.app.mvp.present.BrandCategoryPresent;
import com.selmebex.app.mvp.view.BrandCategoryView;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;

import java.util.Map;

public class BrandCategoryActivity extends MvpActivity<BrandCategoryView, BrandCategoryPresent> implements BrandCategoryView {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BrandCategoryAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_category;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {


        mRecyclerView = findViewById(R.id.my_recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        // Pull-to-refresh is switched off, so the refresh listener set in initAdapter is not fired
        // by a swipe while it stays disabled.
        mSwipeRefreshLayout.setEnabled(false);
        initAdapter();

        findViewById(R.id.et_keyword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(BrandCategoryActivity.this, BrandCategorySearchActivity.class);
            }
        });

    }

    private void initAdapter() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLACK);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });


        mAdapter = new BrandCategoryAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Asks BaseQuickAdapter to start load-more when 3 items remain below the visible end of
        // the list.
        mAdapter.setPreLoadNumber(3);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IntClassBean intClass = mAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("intClass", intClass.getIntClass());
                // %02d pads the number to two digits before the name: class 5 named X gives 05X,
                // and class 12 gives 12X.
                bundle.putString("intClassName", String.format("%02d", intClass.getIntClass()) + intClass.getIntClassName());
                IntentUtil.startActivity(BrandCategoryActivity.this, BrandCategoryDetailActivity.class, bundle);

            }
        });



    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void getNetData() {
        loadData(true);
    }

    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            // Only a refresh switches load-more off; a call with isRefresh false leaves the
            // adapter's setting as it was.
            mAdapter.setEnableLoadMore(false);
        }
        Map<String, String> params = new ArrayMap<>();
        // One fixed page: page 1 with a page size of 45, both given as strings because the map
        // holds String values.
        params.put("pageSize", "45");
        params.put("page", "1");
        getPresent().queryIntClass(this, params, isRefresh);
    }

    @Override
    public BrandCategoryPresent createPresent() {
        return new BrandCategoryPresent();
    }


    @Override
    public void queryIntClassSuccess(IntClassResult response, boolean isRefresh) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Replaces the adapter's whole data set with the response list instead of appending to it.
        mAdapter.setNewData(response.getList());
    }


}
