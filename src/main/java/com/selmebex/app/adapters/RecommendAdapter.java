/*
 * Fills one two-card row per HotBrandItem: the left brand is always drawn, and the right slot is
 * hidden when the item has no right brand. Price, category and action text depend on whether
 * UserInfoManager reports a logged-in user at bind time. Taps on a card, its contact button or its
 * action text go to the single OnItemChildClick set through setOnItemChildClick, which receives
 * the HotBrand behind that card.
 */
package com.selmebex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.HotBrand;
import com.selmebex.app.bean.HotBrandItem;
import com.selmebex.app.manager.UserInfoManager;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.Arith;
import com.raldevan.base.app.utils.BaseUtils;

/**
 * Binds each HotBrandItem as one row of two brand cards using item_hot_brand. It has the same
 * per-card logic as RecommendAdapter2 but no first and last row spacers, and it leaves AutoSize
 * alone.
 */
public class RecommendAdapter extends BaseQuickAdapter<HotBrandItem, BaseViewHolder> {

    /**
     * Cast to Activity for image loading, so the adapter must be constructed with an Activity; any
     * other Context fails the cast as soon as a row is bound.
     */
    private Context context;
    /**
     * Null until setOnItemChildClick is called; taps before then are dropped by the null check in
     * each listener.
     */
    private OnItemChildClick onItemChildClick;

    public RecommendAdapter(Context context) {
        super(R.layout.item_hot_brand);
        this.context = context;
    }

    /**
     * Runs for every bind, including recycled rows, so each view property that varies is set on
     * both branches; a property left out of one branch would keep the value from whatever item the
     * row showed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, final HotBrandItem data) {
        LinearLayout layout1 = helper.getView(R.id.layout1);
        LinearLayout layout2 = helper.getView(R.id.layout2);

        // The left brand must be non-null, because its fields are read without a check.
        HotBrand left = data.getLeft();
        ImageView imageView1 = helper.getView(R.id.image1);
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, left.getLogo_path(),
                R.drawable.image_default, imageView1, BaseUtils.dp2px(8, context));
        helper.setText(R.id.text1, left.getName());
        TextView tvPrice1 = helper.getView(R.id.tvPrice1);
        TextView tvCategory1 = helper.getView(R.id.tvCategory1);
        TextView tvAction1 = helper.getView(R.id.tvAction1);
        TextView buttonOne = helper.getView(R.id.buttonOne);
        // Login state is read once per bind, so a login or logout shows in rows only after they
        // are bound again, for example after notifyDataSetChanged.
        boolean login = UserInfoManager.getInstance().isLogin();


        // Logged in: bold orange price plus a separate grey category line. Logged out: the
        // category moves into the price view in normal grey, and the category view is taken out of
        // the layout with GONE.
        if (login) {
            tvCategory1.setVisibility(View.VISIBLE);
            tvPrice1.setText(Arith.priceFormat(left.getPrice(),"万"));
            tvPrice1.setTextColor(Color.parseColor("#FFAE00"));
            tvPrice1.setTypeface(null, Typeface.BOLD);
            tvCategory1.setTextColor(Color.parseColor("#8F8F8F"));
            tvCategory1.setText(left.getCategory_name());
            tvAction1.setText("立即砍价");
        } else {
            tvCategory1.setVisibility(View.GONE);
            tvPrice1.setText(left.getCategory_name());
            tvPrice1.setTextColor(Color.parseColor("#8F8F8F"));
            tvPrice1.setTypeface(null, Typeface.NORMAL);
            tvAction1.setText("查询价格");

        }


        HotBrand right = data.getRight();
        // INVISIBLE, unlike GONE, keeps the right slot's space in the row when there is no right
        // brand.
        if (right == null) {
            layout2.setVisibility(View.INVISIBLE);
        } else {
            layout2.setVisibility(View.VISIBLE);
            ImageView imageView2 = helper.getView(R.id.image2);
            ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, right.getLogo_path(),
                    R.drawable.image_default, imageView2, BaseUtils.dp2px(8, context));
            helper.setText(R.id.text2, right.getName());
            TextView tvPrice2 = helper.getView(R.id.tvPrice2);
            TextView tvCategory2 = helper.getView(R.id.tvCategory2);
            TextView tvAction2 = helper.getView(R.id.tvAction2);
            TextView button2 = helper.getView(R.id.buttonTwo);
            if (login) {
                tvCategory2.setVisibility(View.VISIBLE);
                tvPrice2.setText(Arith.priceFormat(right.getPrice(),"万"));
                tvPrice2.setTextColor(Color.parseColor("#FFAE00"));
                tvPrice2.setTypeface(null, Typeface.BOLD);
                tvCategory2.setTextColor(Color.parseColor("#8F8F8F"));
                tvCategory2.setText(right.getCategory_name());
                tvAction2.setText("立即砍价");
            } else {
                tvCategory2.setVisibility(View.GONE);
                tvPrice2.setText(right.getCategory_name());
                tvPrice2.setTextColor(Color.parseColor("#8F8F8F"));
                tvPrice2.setTypeface(null, Typeface.NORMAL);
                tvAction2.setText("查询价格");

            }

            // Listeners capture the final data argument and read getRight() at tap time; each
            // rebind replaces them with listeners for the new item.
            button2.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (onItemChildClick != null) onItemChildClick.contactSeller(data.getRight());
                }
            });

            tvAction2.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (onItemChildClick != null) onItemChildClick.queryPrice(data.getRight());
                }
            });
        }

        // layout1 and layout2 open a card, buttonOne and button2 contact the seller, and the
        // action texts query the price; each passes the HotBrand of its own side.
        layout1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (onItemChildClick != null) onItemChildClick.onItemClick(data.getLeft());
            }
        });
        buttonOne.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (onItemChildClick != null) onItemChildClick.contactSeller(data.getLeft());
            }
        });

        tvAction1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (onItemChildClick != null) onItemChildClick.queryPrice(data.getLeft());
            }
        });

        layout2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (onItemChildClick != null) onItemChildClick.onItemClick(data.getRight());
            }
        });

    }

    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }

    /**
     * Callback for the three tap targets on each card; every method gets the HotBrand of the
     * tapped side, not the whole row.
     */
    public interface OnItemChildClick {
        void onItemClick(HotBrand hotBrand);

        void contactSeller(HotBrand hotBrand);

        void queryPrice(HotBrand hotBrand);
    }

}
