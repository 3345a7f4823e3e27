/*
 * Lets the user search applicants by name, pick up to five and return them inside the
 * SearchConditions that launched the screen. A search or pull-to-refresh calls
 * getApplicationList(true), which clears the rows and the cursor; scrolling near the end calls it
 * with false to ask for the next page of 20 after scrollId. The presenter answers through
 * searchAppNameCn or searchAppNameCnFailed, which store the new cursor, mark rows that were
 * already chosen and re-arm paging. hasMore, scrollId and the chosen list in searchConditions are
 * shared by these steps, and getApplicantInfoList merges earlier picks with the rows selected now.
 */
package com.selmebex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selmebex.app.R;
import com.selmebex.app.adapters.ApplicantAdapter;
import com.selmebex.app.bean.ApplicantInfo;
import com.selmebex.app.bean.DataResult;
import com.selmebex.app.bean.SearchConditions;
import com.selmebex.app.mvp.present.ApplyPersonInfoPresent;
import com.selmebex.app.mvp.view.ApplyPersonInfoView;
import com.selmebex.app.util.KeyBoardUtils;
import com.selmebex.app.view.RecyclerViewUtil;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.GsonUtils;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApplyPersonInfoActivity extends MvpActivity<ApplyPersonInfoView, ApplyPersonInfoPresent> implements ApplyPersonInfoView, View.OnClickListener {

    private EditText et_keyword;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private SearchConditions searchConditions;
    private ApplicantAdapter applicantAdapter;
    /**
     * Guards load-more: it is cleared before a page request so a second one cannot start, and the
     * callbacks set it again.
     */
    private boolean hasMore = true;
    /**
     * Paging cursor from the last response; emptied on refresh so that the first page is
     * requested.
     */
    private String scrollId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_personinfo;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        initApplicant();
        et_keyword = findViewById(R.id.et_keyword);
        et_keyword.requestFocus();
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    if(TextUtils.isEmpty(et_keyword.getText().toString().trim())){
                        ToastUtil.toastShort("请输入");
                        return true;
                    }
                    search();
                }
                return true;
            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            searchConditions = (SearchConditions) bundle.getSerializable("conditions_key");
        }
        // The intent must carry conditions_key; its keyword seeds the field, and its applicant
        // list holds the earlier picks that the selection limit and the result both count.
        et_keyword.setText(searchConditions.getKeyword());
    }

    private void search(){
        KeyBoardUtils.hideSoftKeyboard(ApplyPersonInfoActivity.this,et_keyword);
        getApplicationList(true);
    }

    private void initApplicant() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                getApplicationList(true);
            }
        });
        applicantAdapter = new ApplicantAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(applicantAdapter);
        // Load-more fires when the list is scrolled to within 3 rows of its end.
        applicantAdapter.setPreLoadNumber(3);
        applicantAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With 3 earlier picks that are not on screen and 2 selected rows, the count is 5,
                // so tapping an unselected row only shows the toast.
                ApplicantInfo applicantInfo = applicantAdapter.getData().get(position);
                // At the limit of 5 (earlier picks that the list does not show count too), a tap
                // can only deselect. Below it, a tap toggles the item, so the count can reach 5 but
                // never exceed it.
                if (getApplicantInfoList(applicantAdapter.getData()).size() >= 5) {
                    if (applicantInfo.isSelect()) {
                        applicantInfo.setSelect(false);
                        applicantAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.toastShort("最多选择5个申请人");
                    }
                } else {
                    applicantInfo.setSelect(!applicantInfo.isSelect());
                    applicantAdapter.notifyDataSetChanged();
                }
            }
        });
        applicantAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While a page request is out, hasMore is false, so a second trigger ends
                // load-more instead of sending another request.
                if (hasMore) {
                    hasMore = false;
                    getApplicationList(false);
                } else {
                    applicantAdapter.loadMoreEnd();
                }
            }
        }, recyclerView);
        // Load-more stays off while the rows do not fill the screen.
        applicantAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void getNetData() {
        String keyword = et_keyword.getText().toString().trim();
        // The keyboard is hidden only when there is text; the call below still runs and ends the
        // refresh itself when the text is empty.
        if(!TextUtils.isEmpty(keyword)){
            KeyBoardUtils.hideSoftKeyboard(ApplyPersonInfoActivity.this,et_keyword);
        }
        getApplicationList(true);
    }

    @Override
    public ApplyPersonInfoPresent createPresent() {
        return new ApplyPersonInfoPresent();
    }

    /**
     * refresh true starts from the first page, false asks for the page after scrollId; the flag
     * goes through the presenter so the callback knows whether to replace or append rows.
     */
    private void getApplicationList(boolean refresh) {
        String keyword = et_keyword.getText().toString().trim();
        // An empty keyword sends no request: the refresh ends, and a page asked for can be asked
        // for again from the load-more row.
        if(TextUtils.isEmpty(keyword)){
            smartRefreshLayout.finishRefresh();
            if (!refresh) {
                hasMore = true;
                applicantAdapter.loadMoreFail();
            }
            return;
        }
        // The keyword is saved in the conditions so the result carries the text last searched.
        searchConditions.setKeyword(keyword);
        if (refresh) {
            // Refresh drops the current rows and the cursor, and pauses load-more until the
            // response re-enables it. The rows' picks are kept with the earlier ones first.
            searchConditions.setApplicantInfos(getApplicantInfoList(applicantAdapter.getData()));
            applicantAdapter.getData().clear();
            applicantAdapter.notifyDataSetChanged();
            scrollId = "";
            applicantAdapter.setEnableLoadMore(false);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("appNameCn",keyword);
        params.put("pageSize", "20");
        if (!TextUtils.isEmpty(scrollId)) {
            params.put("scrollId", scrollId);
        }
        getPresent().searchAppNameCn(this, params, refresh);
    }

    @Override
    public void searchAppNameCn(DataResult response, boolean isRefresh) {
        // Any response ends the refresh spinner and turns load-more back on, undoing the pause set
        // by a refresh.
        smartRefreshLayout.finishRefresh();
        applicantAdapter.setEnableLoadMore(true);
        scrollId = response.getScrollId();
        List<ApplicantInfo> applicantInfos = response.getMzkSearchAppNameCnDetailRespList();
        // A missing or empty page ends paging; after a refresh the list is also left empty, so the
        // empty view is shown.
        if (applicantInfos == null || applicantInfos.isEmpty()) {
            applicantAdapter.loadMoreEnd();
            hasMore = false;
            if (isRefresh) {
                setEmptyView();
            }
            return;
        }
        // Rows whose tid matches an earlier pick come back selected: if B was chosen before and
        // the new page holds B and C, B is marked and C is not.
        List<ApplicantInfo> applicantInfoList = searchConditions.getApplicantInfos();
        if (applicantInfoList != null) {
            for (ApplicantInfo chosen : applicantInfoList) {
                for (ApplicantInfo info : applicantInfos) {
                    if (TextUtils.equals(info.getTid(), chosen.getTid())) {
                        info.setSelect(true);
                    }
                }
            }
        }
        int size = applicantInfos.size();
        if (isRefresh) {
            // A refresh replaces the rows, and a next page is appended to them.
            applicantAdapter.setNewData(applicantInfos);
        } else {
            applicantAdapter.addData(applicantInfos);
        }
        if (size < 1) {
            hasMore = false;
            applicantAdapter.loadMoreEnd();
        } else {
            hasMore = true;
            applicantAdapter.loadMoreComplete();
        }
        // After a refresh the list is scrolled back to its first row.
        if (isRefresh && recyclerView != null)
            RecyclerViewUtil.scrollToTop(recyclerView);
        scrollId = response.getScrollId();
        setEmptyView();
    }

    @Override
    public void searchAppNameCnFailed() {
        smartRefreshLayout.finishRefresh();
        // A failed page can be asked for again from the load-more row.
        hasMore = true;
        applicantAdapter.loadMoreFail();
    }

    @Override
    public void onClick(View v) {
        // Only the rows on screen are deselected; earlier picks that are not listed stay in
        // searchConditions and still go into the result.
        if (v.getId() == R.id.tv_cancel) {
            List<ApplicantInfo> infoList = applicantAdapter.getData();
            if (infoList.isEmpty()) return;
            for (ApplicantInfo info : infoList) {
                info.setSelect(false);
            }
            applicantAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_ok) {
            List<ApplicantInfo> applicantInfos = getApplicantInfoList(applicantAdapter.getData());
            searchConditions.setApplicantInfos(applicantInfos);
            MyLog.d("======>:"+GsonUtils.toJson(searchConditions));
            // The launch intent is reused as the result data, so its other extras go back as well,
            // with conditions_key replaced.
            Intent data = getIntent();
            data.putExtra("conditions_key",searchConditions);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * The result lists the earlier picks missing from infoList, then the rows selected in
     * infoList. With earlier picks A and B and rows B (selected), C (selected) and D, the result
     * is A, B, C; had B been deselected it would be dropped, so deselecting a listed row removes
     * an earlier pick.
     */
    private List<ApplicantInfo> getApplicantInfoList(List<ApplicantInfo> infoList) {
        List<ApplicantInfo> applicantInfos = new ArrayList<>();
        // Applicants chosen earlier that this list does not show stay chosen.
        for (ApplicantInfo chosen : searchConditions.getApplicantInfos()) {
            boolean listed = false;
            for (ApplicantInfo info : infoList) {
                // Matching is by tid, and TextUtils.equals treats two nulls as equal.
                listed |= TextUtils.equals(info.getTid(), chosen.getTid());
            }
            if (!listed) {
                applicantInfos.add(chosen);
            }
        }
        for (ApplicantInfo info : infoList) {
            if (info.isSelect()) {
                applicantInfos.add(info);
            }
        }
        return applicantInfos;
    }

    private void setEmptyView() {
        // An empty-state view is inflated and attached only when the adapter has no rows.
        if (applicantAdapter == null || applicantAdapter.getData().isEmpty()) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
            applicantAdapter.setEmptyView(view);
        }
    }
}
