/*
 * Binds a two-column brand grid in item_mall_brand rows, where each MallBrandItem holds a left
 * BrandsBean and an optional right one. The login flag from UserInfoManager decides whether each
 * cell shows a bold formatted price with its category or only the category. An advertisement image
 * appears on every fifth row. Each bind re-attaches click listeners that hand the tapped
 * BrandsBean to the OnItemChildClick set through setOnItemChildClick, and the listeners look that
 * callback up only when clicked, so it can be set after the rows are bound.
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
import com.selmebex.app.bean.BrandsBean;
import com.selmebex.app.bean.MallBrandItem;
import com.selmebex.app.manager.UserInfoManager;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.Arith;
import com.raldevan.base.app.utils.BaseUtils;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * Uses a single row layout, and its callbacks carry no row-type argument.
 */
public class MallBrandAdapter extends BaseQuickAdapter<MallBrandItem, BaseViewHolder> {

    /**
     * Cast to Activity for each image load, so it must be an Activity.
     */
    private final Context context;

    public MallBrandAdapter(Context context) {
        super(R.layout.item_mall_brand);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MallBrandItem data) {
        // Applied on every bind through the AutoSize singleton, so text ignores the system font
        // scale.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        final LinearLayout leftLl = helper.getView(R.id.left_layout);
        LinearLayout rightLl = helper.getView(R.id.right_layout);

        // There is no null check here, so each MallBrandItem must have a left brand.
        BrandsBean itemLeft = data.getLeft();
        ImageView logo = helper.getView(R.id.logo);
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, itemLeft.getLogo_path(), R.mipmap.default_square, logo, BaseUtils.dp2px(8, context));
        helper.setText(R.id.product_name, itemLeft.getName());

        TextView priceTypeItemLeft = helper.getView(R.id.price_left);
        TextView itemTypeLeft = helper.getView(R.id.price_left_type);
        TextView buyActionLeft = helper.getView(R.id.buy_left);
        TextView contactLeftAction = helper.getView(R.id.left_contact);

        // Read on every bind, so a login change only shows after rows are rebound.
        boolean login = UserInfoManager.getInstance().isLogin();
        // Logged in shows the bold price, the category and 立即砍价; logged out moves the category
        // into the price view in normal weight, hides the type view and shows 查询价格. Both branches
        // reset visibility, color and typeface so a recycled holder does not keep the other state.
        if (login) {
            itemTypeLeft.setVisibility(View.VISIBLE);
            priceTypeItemLeft.setText(Arith.priceFormat(itemLeft.getPrice(), ""));
            priceTypeItemLeft.setTextColor(Color.parseColor("#FFAE00"));
            priceTypeItemLeft.setTypeface(null, Typeface.BOLD);
            itemTypeLeft.setTextColor(Color.parseColor("#8F8F8F"));
            itemTypeLeft.setText(itemLeft.getCategory_name());
            buyActionLeft.setText("立即砍价");
        } else {
            itemTypeLeft.setVisibility(View.GONE);
            priceTypeItemLeft.setText(itemLeft.getCategory_name());
            priceTypeItemLeft.setTextColor(Color.parseColor("#8F8F8F"));
            priceTypeItemLeft.setTypeface(null, Typeface.NORMAL);
            buyActionLeft.setText("查询价格");
        }

        BrandsBean itemRight = data.getRight();
        // INVISIBLE keeps the empty right cell's layout space instead of collapsing it.
        if (itemRight == null) {
            rightLl.setVisibility(View.INVISIBLE);
        } else {
            rightLl.setVisibility(View.VISIBLE);
            ImageView logoRight = helper.getView(R.id.logo_right);
            ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, itemRight.getLogo_path(), R.mipmap.default_square, logoRight, BaseUtils.dp2px(8, context));
            helper.setText(R.id.product_name_right, itemRight.getName());
            TextView priceTypeItemRight = helper.getView(R.id.price_right);
            TextView itemTypeRight = helper.getView(R.id.price_right_type);
            TextView buyActionRight = helper.getView(R.id.buy_right);
            TextView rightContactAction = helper.getView(R.id.right_contact);
            if (login) {
                itemTypeRight.setVisibility(View.VISIBLE);
                priceTypeItemRight.setText(Arith.priceFormat(itemRight.getPrice(), ""));
                priceTypeItemRight.setTextColor(Color.parseColor("#FFAE00"));
                priceTypeItemRight.setTypeface(null, Typeface.BOLD);
                itemTypeRight.setTextColor(Color.parseColor("#8F8F8F"));
                itemTypeRight.setText(itemRight.getCategory_name());
                buyActionRight.setText("立即砍价");
            } else {
                itemTypeRight.setVisibility(View.GONE);
                priceTypeItemRight.setText(itemRight.getCategory_name());
                priceTypeItemRight.setTextColor(Color.parseColor("#8F8F8F"));
                priceTypeItemRight.setTypeface(null, Typeface.NORMAL);
                buyActionRight.setText("查询价格");
            }
            // These two listeners are attached only when a right brand exists, and they call
            // data.getRight() at click time.
            rightContactAction.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemChildClick != null) {
                        onItemChildClick.contactSeller(data.getRight());
                    }
                }
            });
            buyActionRight.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemChildClick != null) {
                        onItemChildClick.queryPrice(data.getRight());
                    }
                }
            });
        }

        ImageView advertisement = helper.getView(R.id.item_type_0_advertisement_iv);
        // Offset by one from the home grid, so positions 4, 9 and 14 show the advertisement: (4 +
        // 1) % 5 is 0, while position 0 gives 1 and stays hidden.
        if ((helper.getAdapterPosition() + 1) % 5 == 0) {
            advertisement.setVisibility(View.VISIBLE);
        } else {
            advertisement.setVisibility(View.GONE);
        }
        // Tapping the whole left cell reports the left brand; the contact and price buttons report
        // the same brand through their own callbacks.
        leftLl.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick != null) {
                    onItemChildClick.onItemClick(data.getLeft());
                }
            }
        });
        contactLeftAction.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick != null) {
                    onItemChildClick.contactSeller(data.getLeft());
                }
            }
        });
        buyActionLeft.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick != null) {
                    onItemChildClick.queryPrice(data.getLeft());
                }
            }
        });
        // Sends whatever data.getRight() returns at the moment of the tap.
        rightLl.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick != null) {
                    onItemChildClick.onItemClick(data.getRight());
                }
            }
        });
        // The advertisement callback takes no argument, so the receiver cannot tell which row was
        // tapped.
        advertisement.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick != null) {
                    onItemChildClick.onItemAdv();
                }
            }
        });
    }


    /**
     * Has one method for each tappable area, and each brand callback receives the BrandsBean of
     * the cell that was tapped.
     */
    public interface OnItemChildClick {
        void queryPrice(BrandsBean itemData);

        void contactSeller(BrandsBean itemData);

        void onItemClick(BrandsBean itemData);

        void onItemAdv();
    }

    /**
     * Null until setOnItemChildClick is called; taps made before then are dropped by the null
     * checks in each listener.
     */
    private OnItemChildClick onItemChildClick;

    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }
}
