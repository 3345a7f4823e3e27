/*
 * Shows the signed-in member's saved trademarks in grouped two-column rows, lets the user select
 * and remove them, and shows recommended trademarks, most prominently when nothing is saved. The
 * presenter loads data; its callbacks (getCollectionForGroup, getHotIndexDetail, cancelSuccess)
 * rebuild the row list and reset the screen. Editing state is shared through the selection flags
 * on the row items and through the text of right_text, which doubles as the mode flag: "管理" means
 * browsing and "取消" means editing. The collection reloads on every resume, after each successful
 * removal and whenever a CollectEvent arrives on the EventBus.
 */
package com.selmebex.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmebex.app.MainActivity;
import com.selmebex.app.R;
import com.selmebex.app.adapters.CollectionAdapter;
import com.selmebex.app.adapters.RecommendAdapter2;
import com.selmebex.app.adapters.RecommendAdapter;
import com.selmebex.app.bean.CollectGroup;
import com.selmebex.app.bean.CollectInfo;
import com.selmebex.app.bean.CollectInfoNew;
import com.selmebex.app.bean.HotBrand;
import com.selmebex.app.bean.HotBrandItem;
import com.selmebex.app.bean.HotIndexDetail;
import com.selmebex.app.bean.MallDetailBean;
import com.selmebex.app.manager.UserInfoManager;
import com.selmebex.app.mvp.present.CollectionPresent;
import com.selmebex.app.mvp.view.CollectionView;
import com.selmebex.app.util.MallDetailJumpUtil;
import com.raldevan.base.app.events.CollectEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionActivity extends MvpActivity<CollectionView, CollectionPresent> implements
        CollectionView, View.OnClickListener {
    private CollectionAdapter collectionAdapter;
    private ImageView allCheckIv;
    private TextView check_num_tv, right_text, zixun_tv;
    private RecyclerView collectRv, recommendRv, collectRv2;
    private LinearLayout bottom_delete_layout, my_collect_layout, my_recommend_layout;
    /**
     * Flat row list given to the collection adapter's constructor: header rows (item type 0) each
     * followed by pair rows (item type 1) holding up to two saved trademarks; wrapData refills it
     * in place rather than replacing it.
     */
    private final List<CollectInfoNew> collectInfos = new ArrayList<>();
    private RecommendAdapter recommendAdapter;
    private RecommendAdapter2 recommendAdapter2;

    @Override
    protected int getLayoutId() {
        // Registration happens here, while the layout id is requested; onDestroy unregisters, so
        // collectChange can fire for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        return R.layout.fragment_collection_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        allCheckIv = findViewById(R.id.all_check_iv);
        check_num_tv = findViewById(R.id.check_num_tv);
        allCheckIv.setOnClickListener(this);
        findViewById(R.id.delete_text).setOnClickListener(this);
        bottom_delete_layout = findViewById(R.id.bottom_delete_layout);
        right_text = findViewById(R.id.right_text);
        right_text.setOnClickListener(this);
        zixun_tv = findViewById(R.id.zixun_tv);
        zixun_tv.setOnClickListener(this);
        my_collect_layout = findViewById(R.id.my_collect_layout);
        my_recommend_layout = findViewById(R.id.my_recommend_layout);
        findViewById(R.id.left_back_ll).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        // Both collection lists must be found before initAdapter runs, because it configures
        // collectRv and collectRv2 in one pass.
        collectRv = findViewById(R.id.collect_rv);
        collectRv2 = findViewById(R.id.collect_rv2);
        initAdapter();
        recommendRv = findViewById(R.id.recommend_rv);
        initRecommendAdapter();
    }

    private void initRecommendAdapter() {
        recommendAdapter = new RecommendAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recommendRv.setLayoutManager(linearLayoutManager);
        recommendRv.setHasFixedSize(true);
        recommendRv.setAdapter(recommendAdapter);
        // The header is inflated without a parent, so the header view is created with no parent
        // layout params.
        View headView = LayoutInflater.from(this).inflate(R.layout.adapter_recommend_head_layout, null);
        headView.findViewById(R.id.more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The index value is passed to MainActivity unexplained here; its meaning lives in
                // MainActivity.
                bundle.putInt("index", 2);
                IntentUtil.startActivity(CollectionActivity.this, MainActivity.class, bundle);
            }
        });
        recommendAdapter.setHeaderView(headView);
        recommendAdapter.setOnItemChildClick(new RecommendAdapter.OnItemChildClick() {
            @Override
            public void onItemClick(HotBrand data) {
                MallDetailBean mallDetailBean = new MallDetailBean();
                mallDetailBean.setId(data.getReg_no());
                mallDetailBean.setNo(data.getReg_no());
                mallDetailBean.setLogo(data.getLogo_path());
                mallDetailBean.setType("Brand");
                mallDetailBean.setName(data.getName());
                MallDetailJumpUtil.jumpMallDetail(CollectionActivity.this, mallDetailBean);
            }

            @Override
            public void queryPrice(HotBrand data) {
                String tip = "示例应用中查看了商标,商标名称:" + data.getName() + ",注册号:" + data.getReg_no();
                leavePhone(tip, "卖家已收到您的需求，稍后将与您取得联系，请注意接听来电~");
            }

            @Override
            public void contactSeller(HotBrand data) {
                String tip = "示例应用中查看了商标,商标名称:" + data.getName() + ",注册号:" + data.getReg_no();
                leavePhone(tip, "卖家已收到您的需求，稍后将与您取得联系，请注意接听来电~");
            }
        });
    }

    private void initAdapter() {
        // The adapter is built around the activity's own collectInfos list, which wrapData later
        // clears and refills before each notify.
        collectionAdapter = new CollectionAdapter(this, collectInfos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        collectRv.setLayoutManager(linearLayoutManager);
        collectRv.setHasFixedSize(true);
        collectRv.setAdapter(collectionAdapter);
        collectionAdapter.setOnItemChildClick(new CollectionAdapter.OnItemChildClick() {
            @Override
            public void onItemClick(CollectInfo data) {
                MallDetailBean mallDetailBean = new MallDetailBean();
                mallDetailBean.setId(data.getRegNo());
                mallDetailBean.setNo(data.getRegNo());
                mallDetailBean.setLogo(data.getImage());
                mallDetailBean.setType("Brand");
                mallDetailBean.setName(data.getName());
                MallDetailJumpUtil.jumpMallDetail(CollectionActivity.this, mallDetailBean);
            }

            @Override
            public void queryPrice(CollectInfo data) {
                String tip = "示例应用中查看了商标,商标名称:" + data.getName() + ",注册号:" + data.getRegNo();
                leavePhone(tip, "卖家已收到您的需求，稍后将与您取得联系，请注意接听来电~");
            }

            @Override
            public void contactSeller(CollectInfo data) {
                String tip = "示例应用中查看了商标,商标名称:" + data.getName() + ",注册号:" + data.getRegNo();
                leavePhone(tip, "卖家已收到您的需求，稍后将与您取得联系，请注意接听来电~");
            }

            // Flipping one item's selection must be followed by groupIsSelect before the notify,
            // so the group header's check state redraws together with the item.
            @Override
            public void checkItem(CollectInfo collectInfo) {
                // The group header is re-evaluated before redrawing; the all-checked icon and
                // counter are then refreshed from the whole list.
                collectInfo.setSelected(!collectInfo.isSelected());
                groupIsSelect(collectInfo.getGroupName());
                collectionAdapter.notifyDataSetChanged();
                showNum(collectionAdapter.getData());
            }

            @Override
            public void groupCheck(CollectInfoNew collectInfo) {
                // A group header toggles its own flag and pushes the same value to every item
                // whose group name matches; groupSelect does the redraw.
                if (collectInfo.isSelected()) {
                    collectInfo.setSelected(false);
                    groupSelect(false, collectInfo.getName());
                } else {
                    collectInfo.setSelected(true);
                    groupSelect(true, collectInfo.getName());
                }
                showNum(collectionAdapter.getData());
            }
        });

        // The second recommend adapter gets its own rows from getHotIndexDetail, alongside
        // recommendAdapter.
        recommendAdapter2 = new RecommendAdapter2(this);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        collectRv2.setLayoutManager(linearLayoutManager1);
        collectRv2.setHasFixedSize(true);
        collectRv2.setAdapter(recommendAdapter2);
        recommendAdapter2.setOnItemChildClick(new RecommendAdapter2.OnItemChildClick() {
            @Override
            public void onItemClick(HotBrand data) {
                MallDetailBean mallDetailBean = new MallDetailBean();
                mallDetailBean.setId(data.getReg_no());
                mallDetailBean.setNo(data.getReg_no());
                mallDetailBean.setLogo(data.getLogo_path());
                mallDetailBean.setType("Brand");
                mallDetailBean.setName(data.getName());
                MallDetailJumpUtil.jumpMallDetail(CollectionActivity.this, mallDetailBean);
            }

            @Override
            public void queryPrice(HotBrand data) {
                String tip = "示例应用中查看了商标,商标名称:" + data.getName() + ",注册号:" + data.getReg_no();
                leavePhone(tip, "卖家已收到您的需求，稍后将与您取得联系，请注意接听来电~");
            }

            @Override
            public void contactSeller(HotBrand data) {
                String tip = "示例应用中查看了商标,商标名称:" + data.getName() + ",注册号:" + data.getReg_no();
                leavePhone(tip, "卖家已收到您的需求，稍后将与您取得联系，请注意接听来电~");
            }
        });
    }

    @Override
    public void getNetData() {
        getHotIndexDetail();
    }


    @Override
    protected void onResume() {
        super.onResume();
        getCollection();
    }

    /**
     * Runs on every onResume, on each CollectEvent and after a successful removal, so the list
     * always reflects the server after those points.
     */
    public void getCollection() {
        HashMap<String, Object> requestMap = new HashMap<>();
        String memberId = UserInfoManager.getInstance().getMemberId();
        requestMap.put("userId", memberId);
        // String concatenation means a null member id is sent as the text "null" under memberId
        // but as a real null under userId.
        requestMap.put("memberId", "" + memberId);

        getPresent().getCollectionForGroup(this, requestMap, true);

        collectionAdapter.setEnableLoadMore(false);
    }

    private void getHotIndexDetail() {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("Action", "indexDetail");

        getPresent().getHotIndexDetail(requestMap);
    }

    @Override
    public void getCollectionForGroup(List<CollectGroup> response, boolean isRefresh) {
        if (response == null) {
            collectionAdapter.loadMoreEnd();
            showOtherView();
            return;
        }
        wrapData(response);
        collectionAdapter.notifyDataSetChanged();
        showOtherView();
        right_text.setText("管理");
        // Reset order matters: the label is set before showBottom, which decides the bottom bar
        // from that label text.
        edit(false);
        checkAllOrNone(false);
        showBottom();
    }

    @Override
    public void getCollectionForGroupFailed() {
        showOtherView();
    }

    /**
     * Chooses between the saved list and the recommendation panel by whether the adapter holds any
     * rows; with no rows, the manage and inquiry controls are hidden too.
     */
    private void showOtherView() {
        if (collectionAdapter.getData().isEmpty()) {
            right_text.setVisibility(View.GONE);
            zixun_tv.setVisibility(View.GONE);
            my_collect_layout.setVisibility(View.GONE);
            my_recommend_layout.setVisibility(View.VISIBLE);
        } else {
            right_text.setVisibility(View.VISIBLE);
            zixun_tv.setVisibility(View.VISIBLE);
            my_collect_layout.setVisibility(View.VISIBLE);
            my_recommend_layout.setVisibility(View.GONE);
            // A fresh footer is inflated and set each time this runs with data, so its click
            // handler is always attached to the current footer.
            View footer = LayoutInflater.from(this).inflate(R.layout.adapter_my_collection_footer_view, null);
            collectionAdapter.setFooterView(footer);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer sends the stored phone number as the need text, together with the
                    // standard confirmation tip.
                    String phone = UserInfoManager.getInstance().getPhone();
                    String tip = "卖家已收到您的需求，稍后将与您取得联系，请注意接听来电~";
                    leavePhone(phone, tip);
                }
            });
        }
    }

    /**
     * Flattens groups into a header row followed by pair rows; groups with a null or empty list
     * are skipped entirely, so every header written here has at least one pair row after it.
     */
    private void wrapData(List<CollectGroup> data) {
        collectInfos.clear();
        for (CollectGroup item : data) {
            List<CollectInfo> list = item.getList();
            if (list != null && !list.isEmpty()) {
                CollectInfoNew collectionInfoNew = new CollectInfoNew();
                collectionInfoNew.setName(item.getName());
                collectionInfoNew.setItemType(0);
                collectInfos.add(collectionInfoNew);
                List<CollectInfoNew> itemData = wrapData(list, 1);
                collectInfos.addAll(itemData);
            }
        }
    }

    /**
     * Pairs consecutive items into rows, rounding the row count up: with 5 items m = 5/2 + 1 = 3,
     * giving rows (0,1), (2,3) and (4, no right).
     */
    private List<CollectInfoNew> wrapData(List<CollectInfo> data, int type) {
        List<CollectInfoNew> list = new ArrayList<>();
        int m;
        if (data.size() % 2 == 0) {
            m = data.size() / 2;
        } else {
            m = data.size() / 2 + 1;
        }
        for (int i = 0; i < m; i++) {
            CollectInfoNew twoInfo = new CollectInfoNew();
            twoInfo.setItemType(type);
            twoInfo.setLeft(data.get(i * 2));
            // Only the right slot can be empty, and only in the last row of an odd-sized list; the
            // left slot is always filled here.
            if (i * 2 + 1 < data.size()) {
                twoInfo.setRight(data.get(i * 2 + 1));
            }
            list.add(twoInfo);
        }
        return list;
    }

    @Override
    public CollectionPresent createPresent() {
        return new CollectionPresent();
    }


    /**
     * Builds the leave-phone request: mobile comes from stored preferences (empty if unset), need
     * is the free-text description, and tips is passed to the presenter along with the request.
     */
    private void leavePhone(String need, String tips) {
        HashMap<String, String> requestMap = new HashMap<>();

        requestMap.put("Action", "leavePhone");
        // These fixed request values are sent unchanged on every call.
        requestMap.put("visit_type", "7");
        requestMap.put("mobile", SpUtils.getInstance().getStringValue("member_mobile", ""));
        requestMap.put("info_type", "1.00");

        requestMap.put("need", need);
        //设置后台渠道
        requestMap.put("channel", "94");
        requestMap.put("endpoint", "23");

        getPresent().leavePhone(this, requestMap, tips);
    }

    @Override
    public void getHotIndexDetail(HotIndexDetail response) {
        recommendAdapter.setNewData(wrapHotBrands(response.getHotBrands()));
        recommendAdapter2.setNewData(wrapHotBrands(response.getHotBrands()));
    }

    /**
     * Same rounding-up pairing as the CollectInfo version: 4 brands give 2 full rows, 3 brands
     * give 2 rows with the second right slot empty.
     */
    private List<HotBrandItem> wrapHotBrands(List<HotBrand> data) {
        List<HotBrandItem> list = new ArrayList<>();
        int m;
        if (data.size() % 2 == 0) {
            m = data.size() / 2;
        } else {
            m = data.size() / 2 + 1;
        }
        for (int i = 0; i < m; i++) {
            HotBrandItem twoInfo = new HotBrandItem();
            twoInfo.setLeft(data.get(i * 2));
            if (i * 2 + 1 < data.size()) {
                twoInfo.setRight(data.get(i * 2 + 1));
            }
            list.add(twoInfo);
        }
        return list;
    }

    @Override
    public void getHotIndexDetailFailed(String msg) {

    }

    @Override
    public void onClick(View v) {
        // The button's current text is the edit-mode state; toggling to "取消" enters edit mode,
        // toggling back leaves it and clears every selection.
        if (v.getId() == R.id.right_text) {
            if (TextUtils.equals(right_text.getText().toString(), "管理")) {
                right_text.setText("取消");
                edit(true);
            } else {
                right_text.setText("管理");
                edit(false);
                checkAllOrNone(false);
            }
            showBottom();
            showNum(collectionAdapter.getData());
        } else if (v.getId() == R.id.left_back_ll) {
            finishActivity(this);
        } else if (v.getId() == R.id.zixun_tv) {
            leavePhone("", "正在为您查询底价，稍后客服将与您取得联系~");
        } else if (v.getId() == R.id.delete_text) {
            // Only pair rows carry trademark ids; header rows are skipped, so selecting a header
            // contributes nothing except through the items it selected.
            List<String> idList = new ArrayList<>();
            for (CollectInfoNew collectInfoNew : collectionAdapter.getData()) {
                if (collectInfoNew.getItemType() == 1) {
                    if (collectInfoNew.getLeft() != null) {
                        if (collectInfoNew.getLeft().isSelected()) {
                            idList.add(collectInfoNew.getLeft().getId());
                        }
                    }
                    if (collectInfoNew.getRight() != null) {
                        if (collectInfoNew.getRight().isSelected()) {
                            idList.add(collectInfoNew.getRight().getId());
                        }
                    }
                }
            }
            // An empty id list is caught inside cancelCollection with a toast, so pressing delete
            // with nothing selected sends no request.
            cancelCollection(idList);
        } else if (v.getId() == R.id.all_check_iv || v.getId() == R.id.cancel_tv) {
            if (allCheckIv.isSelected()) {
                allCheckIv.setSelected(false);
                checkAllOrNone(false);
            } else {
                allCheckIv.setSelected(true);
                checkAllOrNone(true);
            }
            showNum(collectionAdapter.getData());
        }
    }

    /**
     * Any label other than the two known texts leaves both views as they are.
     */
    private void showBottom() {
        if (TextUtils.equals(right_text.getText().toString(), "管理")) {
            zixun_tv.setVisibility(View.VISIBLE);
            bottom_delete_layout.setVisibility(View.GONE);
        } else if (TextUtils.equals(right_text.getText().toString(), "取消")) {
            zixun_tv.setVisibility(View.GONE);
            bottom_delete_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts selected trademarks across pair rows and turns the all-check icon on only when the
     * list is non-empty and every filled slot is selected; e.g. rows (a✓,b✓),(c✓) give "全部(3)"
     * with the icon on, while (a✓,b),(c✓) give "全部(2)" with it off.
     */
    private void showNum(List<CollectInfoNew> data) {
        if (data == null) {
            check_num_tv.setText("全部(0)");
            return;
        }
        boolean allCheck = true;
        // An empty list never counts as all checked, so the icon is off when nothing is loaded.
        if (data.isEmpty()) {
            allCheck = false;
        }
        int checkNum = 0;
        for (CollectInfoNew collectInfoNew : data) {
            if (collectInfoNew.getItemType() == 1) {
                if (collectInfoNew.getLeft() != null) {
                    if (collectInfoNew.getLeft().isSelected()) {
                        checkNum++;
                    } else {
                        allCheck = false;
                    }
                } else {
                    // A pair row with no left item counts as not fully checked, and its right slot
                    // is not examined.
                    allCheck = false;
                    continue;
                }
                // a row without a right item does not affect the all-checked state
                if (collectInfoNew.getRight() != null) {
                    if (collectInfoNew.getRight().isSelected()) {
                        checkNum++;
                    } else {
                        allCheck = false;
                    }
                }
            }
        }

        allCheckIv.setSelected(allCheck);
        check_num_tv.setText("全部(" + checkNum + ")");
    }

    /**
     * Header rows keep their own flag, while pair rows pass the flag to each filled slot, so group
     * headers and items stay in step after a bulk change.
     */
    public void checkAllOrNone(boolean isSelect) {
        for (CollectInfoNew collectInfoNew : collectionAdapter.getData()) {
            if (collectInfoNew.getItemType() == 0) {
                collectInfoNew.setSelected(isSelect);
            } else {
                if (collectInfoNew.getLeft() != null) {
                    collectInfoNew.getLeft().setSelected(isSelect);
                }
                if (collectInfoNew.getRight() != null) {
                    collectInfoNew.getRight().setSelected(isSelect);
                }
            }
        }
        collectionAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the delete flag on every row, headers included; the adapter reads it when redrawing.
     */
    private void edit(boolean isEdit) {
        for (CollectInfoNew collectInfoNew : collectionAdapter.getData()) {
            collectInfoNew.setDelete(isEdit);
        }
        collectionAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list is rejected with a toast before any request is built.
     */
    private void cancelCollection(List<String> idList) {
        if (idList == null || idList.isEmpty()) {
            ToastUtil.toastShort("请选择要取消收藏的商标");
            return;
        }
        HashMap<String, Object> requestMap = new HashMap<>();

        // The same id list is passed to the presenter so it comes back to cancelSuccess.
        requestMap.put("idList", idList);
        String memberId = UserInfoManager.getInstance().getMemberId();
        requestMap.put("memberId", memberId);
        requestMap.put("userId", memberId);

        MyLog.d("=====idList=======>:" + idList);
        getPresent().cancelCollection(this, requestMap, idList);
    }

    @Override
    public void cancelSuccess(List<String> idList) {
        getCollection();
        right_text.setText("管理");
        edit(false);
        checkAllOrNone(false);
        showBottom();
    }

    /**
     * Checks each filled slot of the pair rows, comparing the argument's left and right group
     * names with each row's name.
     */
    private boolean isHaseData(List<CollectInfoNew> collectInfos, CollectInfoNew collectInfo) {
        for (CollectInfoNew item : collectInfos) {
            if (item.getItemType() == 1) {
                if (item.getLeft() != null) {
                    if (TextUtils.equals(collectInfo.getLeft().getGroupName(), item.getName())) {
                        return true;
                    }
                }
                if (item.getRight() != null) {
                    if (TextUtils.equals(collectInfo.getRight().getGroupName(), item.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Changes every item of the named group in both slots; the group header's own flag is set by
     * the caller beforehand.
     */
    private void groupSelect(boolean isSelect, String groupName) {
        for (CollectInfoNew item : collectionAdapter.getData()) {
            if (item.getItemType() == 1) {
                if (item.getLeft() != null) {
                    if (TextUtils.equals(item.getLeft().getGroupName(), groupName)) {
                        item.getLeft().setSelected(isSelect);
                    }
                }
                if (item.getRight() != null) {
                    if (TextUtils.equals(item.getRight().getGroupName(), groupName)) {
                        item.getRight().setSelected(isSelect);
                    }
                }
            }
        }

        collectionAdapter.notifyDataSetChanged();
    }

    /**
     * Determines whether every item in the group is selected; the break stops at the first
     * unselected match, since one is enough to make the result false.
     */
    private void groupIsSelect(String groupName) {
        boolean allSelected = true;
        for (CollectInfoNew item : collectionAdapter.getData()) {
            if (item.getItemType() == 1) {
                if (item.getLeft() != null) {
                    if (TextUtils.equals(item.getLeft().getGroupName(), groupName)) {
                        if (!item.getLeft().isSelected()) {
                            allSelected = false;
                            break;
                        }
                    }
                }
                if (item.getRight() != null) {
                    if (TextUtils.equals(item.getRight().getGroupName(), groupName)) {
                        if (!item.getRight().isSelected()) {
                            allSelected = false;
                            break;
                        }
                    }
                }
            }
        }
        // Copies the result onto the matching header row; no redraw happens here, so callers must
        // notify the adapter afterwards, as checkItem does.
        for (CollectInfoNew item : collectionAdapter.getData()) {
            if (item.getItemType() == 0) {
                if (TextUtils.equals(item.getName(), groupName)) {
                    item.setSelected(allSelected);
                }
            }
        }
    }


    @Subscribe
    public void collectChange(CollectEvent event) {
        getCollection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
