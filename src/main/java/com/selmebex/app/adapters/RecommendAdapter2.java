/*
 * Binds HotBrandItems to item_hot_brand2 rows of two brand cards, adding a top spacer on the first
 * row and a bottom spacer on the last. Each bind also sets AutoSize's shared config to ignore the
 * system font scale and reads the login state from UserInfoManager to choose between price and
 * category display. Taps on each card, its contact button and its action text go to the
 * OnItemChildClick registered with setOnItemChildClick.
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

import me.jessyan.autosize.AutoSizeConfig;

public class RecommendAdapter2 extends BaseQuickAdapter<HotBrandItem, BaseViewHolder> {

    /**
     * Cast to Activity for image loading, so the adapter must be built with an Activity; another
     * Context type fails the cast on the first bind.
     */
    private Context context;
    /**
     * Null until setOnItemChildClick runs; until then every tap is ignored by the null checks.
     */
    private OnItemChildClick onItemChildClick;

    public RecommendAdapter2(Context context) {
        super(R.layout.item_hot_brand2);
        this.context = context;
    }

    /**
     * Called for recycled rows too, so spacer visibility, texts, colours and typefaces are set on
     * every path rather than left from the previous item.
     */
    @Override
    protected void convert(BaseViewHolder helper, final HotBrandItem data) {
        View view1 = helper.getView(R.id.view1);
        View view2 = helper.getView(R.id.view2);
        // Spacers follow the adapter position: with three rows, position 0 shows only view1,
        // position 2 only view2 and position 1 neither; with a single row both show.
        if (helper.getAdapterPosition() == 0) {
            view1.setVisibility(View.VISIBLE);
        } else {
            view1.setVisibility(View.GONE);
        }
        // The else branch covers size 0, where size - 1 would be -1.
        if (getData().size() >= 1) {
            if (helper.getAdapterPosition() == getData().size() - 1) {
                view2.setVisibility(View.VISIBLE);
            } else {
                view2.setVisibility(View.GONE);
            }
        } else {
            view2.setVisibility(View.GONE);
        }
        // AutoSizeConfig is a singleton, so this sets an app-wide option on every bind, not one
        // scoped to this row.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        LinearLayout layout1 = helper.getView(R.id.layout1);
        LinearLayout layout2 = helper.getView(R.id.layout2);


        // The left brand must be non-null; its fields are read without a check.
        HotBrand left = data.getLeft();
        ImageView imageView1 = helper.getView(R.id.image1);
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, left.getLogo_path(),
                R.drawable.image_default, imageView1, BaseUtils.dp2px(8, context));
        helper.setText(R.id.text1, left.getName());
        TextView tvPrice1 = helper.getView(R.id.tvPrice1);
        TextView tvCategory1 = helper.getView(R.id.tvCategory1);
        TextView tvAction1 = helper.getView(R.id.tvAction1);
        TextView buttonOne = helper.getView(R.id.buttonOne);
        // Read once per bind, so a change in login state reaches existing rows only when they are
        // bound again.
        boolean login = UserInfoManager.getInstance().isLogin();


        // Logged in: bold orange price and a visible grey category line. Logged out: the category
        // text takes the price view's place in normal grey, and the category view is GONE.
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
        // INVISIBLE keeps the right slot's space in the row, where GONE would remove it from
        // layout.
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

            // These listeners capture the final data argument, so a tap reports the item from the
            // latest bind of this row.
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

        // Card taps open the item, buttonOne and button2 contact the seller, and the action texts
        // query the price, each with its own side's HotBrand.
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
     * All three callbacks receive a single HotBrand, the one for the tapped side of the row.
     */
    public interface OnItemChildClick {
        void onItemClick(HotBrand hotBrand);

        void contactSeller(HotBrand hotBrand);

        void queryPrice(HotBrand hotBrand);
    }

}
