/*
 * Shows a list of collected items as two kinds of rows: a header row with a name, and a row
 * holding up to two CollectInfo cells side by side, left and right. Each CollectInfoNew row
 * carries a delete flag that turns the list into a selection mode. In that mode check marks
 * appear, and every tap on a row or cell goes to groupCheck or checkItem instead of its normal
 * action. Outside that mode, taps go to contactSeller, queryPrice or onItemClick on the single
 * OnItemChildClick listener. Whether the user is logged in decides if a cell shows a formatted
 * price or only its category name.
 */
package com.selmebex.app.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.CollectInfo;
import com.selmebex.app.bean.CollectInfoNew;
import com.selmebex.app.manager.UserInfoManager;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.Arith;
import com.raldevan.base.app.utils.BaseUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CollectionAdapter extends BaseMultiItemQuickAdapter<CollectInfoNew, BaseViewHolder> {

    /**
     * Used as the context for image loading and for turning 8dp into pixels for the rounded image
     * corners.
     */
    private Activity activity;
    /**
     * May be null; every click handler checks it first, so taps do nothing until
     * setOnItemChildClick has been called.
     */
    private OnItemChildClick onItemChildClick;

    public CollectionAdapter(Activity activity,List<CollectInfoNew> data) {
        super(data);
        this.activity = activity;
        // The view types match the item type each CollectInfoNew reports: 0 for the header row, 1
        // for the two-cell row. An item reporting any other type has no layout registered here.
        addItemType(0, R.layout.collection_current_data);
        addItemType(1, R.layout.collect_info_data_item);
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, CollectInfoNew item) {
        // Type 0 binds the header row; type 1 binds the left cell, then the optional right cell,
        // then the left cell's click handlers.
        switch (helper.getItemViewType()){
            case 0:
                TextView tvDate = helper.getView(R.id.tvDate);
                ImageView ivOption = helper.getView(R.id.ivOption);
                LinearLayout llOption = helper.getView(R.id.llOption);
                tvDate.setText(item.getName());
                // The check mark's state is only refreshed while in delete mode; outside it the
                // whole option area is hidden.
                if(item.isDelete()){
                    llOption.setVisibility(View.VISIBLE);
                    ivOption.setSelected(item.isSelected());
                }else{
                    llOption.setVisibility(View.GONE);
                }
                // New listeners are set on every bind and capture the current item, because
                // holders are recycled and an older listener would act on whichever row last used
                // this view.
                llOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemChildClick != null){
                            // Outside delete mode, a tap on the header does nothing.
                            if(item.isDelete()) {
                                onItemChildClick.groupCheck(item);
                            }
                        }
                    }
                });
                // The name text toggles the same group check as the option area, so either part of
                // the header selects the row.
                tvDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemChildClick != null){
                            if(item.isDelete()) {
                                onItemChildClick.groupCheck(item);
                            }
                        }
                    }
                });
                break;
            case 1:
                RelativeLayout rlData1 = helper.getView(R.id.rlData1);
                RelativeLayout rlData2 = helper.getView(R.id.rlData2);
                // The left item is used with no null check, so each type-1 row needs a left item;
                // only the right one may be missing.
                CollectInfo collectInfo = item.getLeft();
                ImageView ivData1 = helper.getView(R.id.ivData1);
                ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(activity, collectInfo.getImage(), R.drawable.collect_default, ivData1, BaseUtils.dp2px(8, activity));
                helper.setText(R.id.tvName1,collectInfo.getName());
                TextView tvPrice1 = helper.getView(R.id.tvPrice1);
                TextView tvPriceRemark1 = helper.getView(R.id.tvPriceRemark1);
                TextView tvSeePrice1 = helper.getView(R.id.tvSeePrice1);
                TextView tvContact1 = helper.getView(R.id.tvContact1);
                FrameLayout frOptions1 = helper.getView(R.id.frOptions1);
                ImageView ivCheck1 = helper.getView(R.id.ivCheck1);
                // In delete mode each cell shows a check mark whose state comes from that
                // CollectInfo's own selected flag, not from the row.
                if(item.isDelete()){
                    frOptions1.setVisibility(View.VISIBLE);
                    ivCheck1.setSelected(item.getLeft().isSelected());
                }else{
                    frOptions1.setVisibility(View.GONE);
                }
                // Read once per bind and shared by both cells, so a login change shows only after
                // the rows are bound again. When logged in, the price text shows the formatted
                // price and the remark shows the category; when logged out, the price text shows
                // the category and the remark is hidden.
                boolean isLogin = UserInfoManager.getInstance().isLogin();
                if(isLogin) {
                    tvPriceRemark1.setVisibility(View.VISIBLE);
                    tvPrice1.setText(Arith.priceFormat(collectInfo.getPrice(), ""));
                    tvPrice1.setTextColor(Color.parseColor("#FFAE00"));
                    // Colour, typeface and visibility are set in both branches because a recycled
                    // view can arrive styled for the other login state.
                    tvPrice1.setTypeface(null, Typeface.BOLD);
                    tvPriceRemark1.setTextColor(Color.parseColor("#8F8F8F"));
                    tvPriceRemark1.setText(collectInfo.getCategoryName());
                    tvSeePrice1.setText("立即砍价");
                }else{
                    tvPriceRemark1.setVisibility(View.GONE);
                    tvPrice1.setText(collectInfo.getCategoryName());
                    tvPrice1.setTextColor(Color.parseColor("#8F8F8F"));
                    tvPrice1.setTypeface(null, Typeface.NORMAL);
                    tvSeePrice1.setText("查询价格");
                }

                //右边视图 数据控制
                CollectInfo collectInfo2 = item.getRight();
                // A missing right item makes the cell INVISIBLE rather than GONE, so the cell
                // keeps its place in the row's layout.
                if(collectInfo2 == null){
                    rlData2.setVisibility(View.INVISIBLE);
                }else{
                    rlData2.setVisibility(View.VISIBLE);
                    ImageView ivData2 = helper.getView(R.id.ivData2);
                    ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(activity, collectInfo2.getImage(), R.drawable.collect_default, ivData2, BaseUtils.dp2px(8, activity));
                    helper.setText(R.id.tvName2,collectInfo2.getName());
                    TextView tvPrice2 = helper.getView(R.id.tvPrice2);
                    TextView tvPriceRemark2 = helper.getView(R.id.tvPriceRemark2);
                    TextView tvSeePrice2 = helper.getView(R.id.tvSeePrice2);
                    TextView tvContact2 = helper.getView(R.id.tvContact2);
                    FrameLayout frOptions2 = helper.getView(R.id.frOptions2);
                    ImageView ivCheck2 = helper.getView(R.id.ivCheck2);
                    if(item.isDelete()){
                        frOptions2.setVisibility(View.VISIBLE);
                        ivCheck2.setSelected(item.getRight().isSelected());
                    }else{
                        frOptions2.setVisibility(View.GONE);
                    }
                    if(isLogin) {
                        tvPriceRemark2.setVisibility(View.VISIBLE);
                        tvPrice2.setText(Arith.priceFormat(collectInfo2.getPrice(), ""));
                        tvPrice2.setTextColor(Color.parseColor("#FFAE00"));
                        tvPrice2.setTypeface(null, Typeface.BOLD);
                        tvPriceRemark2.setTextColor(Color.parseColor("#8F8F8F"));
                        tvPriceRemark2.setText(collectInfo2.getCategoryName());
                        tvSeePrice2.setText("立即砍价");
                    }else{
                        tvPriceRemark2.setVisibility(View.GONE);
                        tvPrice2.setText(collectInfo2.getCategoryName());
                        tvPrice2.setTextColor(Color.parseColor("#8F8F8F"));
                        tvPrice2.setTypeface(null, Typeface.NORMAL);
                        tvSeePrice2.setText("查询价格");
                    }
                    // In delete mode every control of the right cell routes to checkItem, so any
                    // tap toggles that cell; otherwise each control has its own action.
                    tvContact2.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (onItemChildClick != null){
                                if(item.isDelete()) {
                                    onItemChildClick.checkItem(item.getRight());
                                }else{
                                    onItemChildClick.contactSeller(item.getRight());
                                }
                            }
                        }
                    });
                    tvSeePrice2.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (onItemChildClick != null){
                                if(item.isDelete()) {
                                    onItemChildClick.checkItem(item.getRight());
                                }else{
                                    onItemChildClick.queryPrice(item.getRight());
                                }
                            }
                        }
                    });
                    // This option area only acts in delete mode, which is also the only time it is
                    // visible.
                    frOptions2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemChildClick != null && item.isDelete()){
                                onItemChildClick.checkItem(item.getRight());
                            }
                        }
                    });
                    rlData2.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (onItemChildClick != null){
                                if(item.isDelete()) {
                                    onItemChildClick.checkItem(item.getRight());
                                }else {
                                    onItemChildClick.onItemClick(item.getRight());
                                }
                            }
                        }
                    });
                }
                // The left cell's listeners are set after the right-cell branch and follow the
                // same rule: checkItem in delete mode, otherwise the control's own action.
                rlData1.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (onItemChildClick != null){
                            if(item.isDelete()) {
                                onItemChildClick.checkItem(item.getLeft());
                            }else {
                                onItemChildClick.onItemClick(item.getLeft());
                            }
                        }
                    }
                });
                tvContact1.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (onItemChildClick != null){
                            if(item.isDelete()) {
                                onItemChildClick.checkItem(item.getLeft());
                            }else {
                                onItemChildClick.contactSeller(item.getLeft());
                            }
                        }
                    }
                });

                tvSeePrice1.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (onItemChildClick != null){
                            if(item.isDelete()) {
                                onItemChildClick.checkItem(item.getLeft());
                            }else {
                                onItemChildClick.queryPrice(item.getLeft());
                            }
                        }
                    }
                });

                // Like the right cell's option area, this only reacts while the row is in delete
                // mode.
                frOptions1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemChildClick != null && item.isDelete()){
                            onItemChildClick.checkItem(item.getLeft());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Can be set or replaced at any time, because the handlers read the field when clicked, not
     * when bound.
     */
    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }

    /**
     * groupCheck receives the whole header row, while the other callbacks receive the single
     * CollectInfo of the tapped cell.
     */
    public interface OnItemChildClick{
        void contactSeller(CollectInfo collectInfo);
        void queryPrice(CollectInfo collectInfo);
        void checkItem(CollectInfo collectInfo);
        void groupCheck(CollectInfoNew collectInfoNew);
        void onItemClick(CollectInfo collectInfo);
    }
}
