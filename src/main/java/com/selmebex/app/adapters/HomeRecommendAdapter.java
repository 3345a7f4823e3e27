/*
 * Binds a two-column product grid in which each list entry carries a left HomeRecommend and an
 * optional right one, using one of two row layouts chosen by view type. convert fills both cells
 * for the row's type. Type-0 rows read the login flag from UserInfoManager to choose between price
 * and category display, while type-1 rows choose their button label from the item's price. Every
 * fifth adapter position also shows an advertisement image. Each bind re-attaches click listeners
 * that forward the tapped item and the row type (0 or 1) to the OnItemChildClick set through
 * setOnItemChildClick; the listeners look that callback up only when clicked, so it may be set
 * before or after binding.
 */
package com.selmebex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.HomeRecommend;
import com.selmebex.app.bean.HomeRecommendItem;
import com.selmebex.app.manager.UserInfoManager;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.Arith;
import com.raldevan.base.app.utils.BaseUtils;

import java.util.List;

/**
 * Each HomeRecommendItem supplies its own row type, which BaseMultiItemQuickAdapter maps to the
 * layout registered for that type in the constructor.
 */
public class HomeRecommendAdapter extends BaseMultiItemQuickAdapter<HomeRecommendItem, BaseViewHolder> {
    /**
     * Cast to Activity for every image load, so the adapter must be built with an Activity context
     * or binding throws ClassCastException.
     */
    private Context context;

    /**
     * Registers layouts for types 0 and 1; convert has a branch only for these two types.
     */
    public HomeRecommendAdapter(Context context, List<HomeRecommendItem> list) {
        super(list);
        this.context = context;
        addItemType(0, R.layout.layout_home_recommend_item_type0);
        addItemType(1, R.layout.layout_home_recommend_item_type1);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeRecommendItem data) {
        switch (helper.getItemViewType()) {
            case 0:
                final LinearLayout leftLl0 = helper.getView(R.id.left_layout);
                LinearLayout rightLl0 = helper.getView(R.id.right_layout);

                // The left cell has no null check, so each item must carry a left entry; loadImage
                // fills its logo and name.
                HomeRecommend itemLeft = data.getLeft();
                loadImage(helper, itemLeft);

                TextView priceLeft = helper.getView(R.id.price_left);
                TextView typeLeft = helper.getView(R.id.price_left_type);
                TextView buyLeft = helper.getView(R.id.buy_left);
                TextView contactLeft = helper.getView(R.id.left_contact);

                // Read on every bind, so a login or logout only changes visible rows once they are
                // rebound.
                boolean login = UserInfoManager.getInstance().isLogin();
                // Logged in shows the formatted price in bold, the category beside it and the 立即砍价
                // label; logged out moves the category text into the price view in normal weight,
                // hides the type view and shows 查询价格. Both branches set visibility, color and
                // typeface, because a recycled holder would otherwise keep the other state's
                // styling.
                if (login) {
                    typeLeft.setVisibility(View.VISIBLE);
                    priceLeft.setText(Arith.priceFormat(itemLeft.getPrice(), ""));
                    priceLeft.setTextColor(Color.parseColor("#FFAE00"));
                    priceLeft.setTypeface(null, Typeface.BOLD);
                    typeLeft.setTextColor(Color.parseColor("#8F8F8F"));
                    typeLeft.setText(itemLeft.getCategory_name());
                    buyLeft.setText("立即砍价");
                } else {
                    typeLeft.setVisibility(View.GONE);
                    priceLeft.setText(itemLeft.getCategory_name());
                    priceLeft.setTextColor(Color.parseColor("#8F8F8F"));
                    priceLeft.setTypeface(null, Typeface.NORMAL);
                    buyLeft.setText("查询价格");
                }

                HomeRecommend itemRight = data.getRight();
                // A missing right entry hides the cell with INVISIBLE rather than GONE, so the
                // cell still occupies its layout space.
                if (itemRight == null) {
                    rightLl0.setVisibility(View.INVISIBLE);
                } else {
                    rightLl0.setVisibility(View.VISIBLE);
                    ImageView logoRight = helper.getView(R.id.logo_right);
                    // The right logo is loaded inline with the _right ids, using the same
                    // default_square placeholder and 8 dp value as loadImage.
                    ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, itemRight.getLogo_path(), R.mipmap.default_square, logoRight, BaseUtils.dp2px(8, context));
                    helper.setText(R.id.product_name_right, itemRight.getName());
                    TextView priceRight = helper.getView(R.id.price_right);
                    TextView typeRight = helper.getView(R.id.price_right_type);
                    TextView buyRight = helper.getView(R.id.buy_right);
                    TextView contactRight = helper.getView(R.id.right_contact);
                    if (login) {
                        typeRight.setVisibility(View.VISIBLE);
                        priceRight.setText(Arith.priceFormat(itemRight.getPrice(), ""));
                        priceRight.setTextColor(Color.parseColor("#FFAE00"));
                        priceRight.setTypeface(null, Typeface.BOLD);
                        typeRight.setTextColor(Color.parseColor("#8F8F8F"));
                        typeRight.setText(itemRight.getCategory_name());

                        buyRight.setText("立即砍价");
                    } else {
                        typeRight.setVisibility(View.GONE);
                        priceRight.setText(itemRight.getCategory_name());
                        priceRight.setTextColor(Color.parseColor("#8F8F8F"));
                        priceRight.setTypeface(null, Typeface.NORMAL);
                        buyRight.setText("查询价格");
                    }
                    // Each right-cell listener calls data.getRight() at click time and passes 0 as
                    // the row type; it replaces whatever listener a recycled holder had from an
                    // earlier row.
                    contactRight.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (onItemChildClick != null) {
                                onItemChildClick.contactSeller(data.getRight(),0);
                            }
                        }
                    });
                    buyRight.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (onItemChildClick != null) {
                                onItemChildClick.queryPrice(data.getRight(),0);
                            }
                        }
                    });
                }

                ImageView advertisement0 = helper.getView(R.id.item_type_0_advertisement_iv);
                // Shows the advertisement on positions 0, 5, 10 and so on. getAdapterPosition
                // returns -1 for a holder without a position, and -1 % 5 is -1, so the
                // advertisement stays hidden in that case.
                if (helper.getAdapterPosition() % 5 == 0) {
                    advertisement0.setVisibility(View.VISIBLE);
                } else {
                    advertisement0.setVisibility(View.GONE);
                }
                // Tapping the whole left cell opens the item, while the contact and price buttons
                // send contactSeller and queryPrice for the same left entry.
                leftLl0.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (onItemChildClick != null) {
                            onItemChildClick.onItemClick(data.getLeft(), 0);
                        }
                    }
                });
                contactLeft.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (onItemChildClick != null) {
                            onItemChildClick.contactSeller(data.getLeft(), 0);
                        }
                    }
                });
                buyLeft.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (onItemChildClick != null) {
                            onItemChildClick.queryPrice(data.getLeft(), 0);
                        }
                    }
                });
                // Sends whatever data.getRight() returns at the moment of the tap.
                rightLl0.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (onItemChildClick != null) {
                            onItemChildClick.onItemClick(data.getRight(), 0);
                        }
                    }
                });
                // The advertisement callback carries only the row type, not an item.
                advertisement0.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (onItemChildClick != null) {
                            onItemChildClick.onItemAdv(0);
                        }
                    }
                });
                break;
            case 1:
                final LinearLayout leftLl1 = helper.getView(R.id.left_layout);
                LinearLayout rightLl1 = helper.getView(R.id.right_layout);

                // Type-1 rows take the name from getTitle and the category from getType_name, and
                // they show the price whether or not the user is logged in.
                HomeRecommend itemLeftWeb = data.getLeft();
                //主要是加载图片
                ImageView logoLeft = helper.getView(R.id.logo);
                // Passes an empty path rather than an item field, with default_logo as the
                // placeholder resource, where type-0 rows use default_square.
                ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, "", R.mipmap.default_logo, logoLeft, BaseUtils.dp2px(8, context));

                //名称
                helper.setText(R.id.product_name, itemLeftWeb.getTitle());

                TextView typeLeftPrice = helper.getView(R.id.price_left);
                TextView typeLeftType = helper.getView(R.id.price_left_type);
                TextView buyLeftAction = helper.getView(R.id.buy_left);
                TextView contactLeftAction = helper.getView(R.id.left_contact);

                typeLeftPrice.setText(Arith.priceFormat(itemLeftWeb.getPrice(), ""));
                typeLeftType.setText(itemLeftWeb.getType_name());
                // The label is chosen from the price itself. A non-empty price whose
                // Arith.rvZeroAndDot form is not "0" gets 立即砍价, while an empty price, or one that
                // reduces to "0", gets 查询价格.
                if (!TextUtils.isEmpty(itemLeftWeb.getPrice()) && !TextUtils.equals(Arith.rvZeroAndDot(itemLeftWeb.getPrice()), "0")) {
                    buyLeftAction.setText("立即砍价");
                } else {
                    buyLeftAction.setText("查询价格");
                }

                HomeRecommend itemRightWeb = data.getRight();

                // Uses the same INVISIBLE handling as type 0; the right-cell listeners attached
                // below pass 1 as the row type.
                if (itemRightWeb == null) {
                    rightLl1.setVisibility(View.INVISIBLE);
                } else {
                    rightLl1.setVisibility(View.VISIBLE);
                    ImageView logoRight = helper.getView(R.id.logo_right);
                    ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, "", R.mipmap.default_logo, logoRight, BaseUtils.dp2px(8, context));
                    helper.setText(R.id.product_name_right, itemRightWeb.getTitle());
                    TextView typeRightPrice = helper.getView(R.id.price_right);

                    TextView typeRightType = helper.getView(R.id.price_right_type);
                    TextView buyRightAction = helper.getView(R.id.buy_right);

                    TextView contactRightAction = helper.getView(R.id.right_contact);

                    typeRightType.setText(itemRightWeb.getType_name());
                    typeRightPrice.setText(Arith.priceFormat(itemRightWeb.getPrice(), ""));
                    if (!TextUtils.isEmpty(itemRightWeb.getPrice()) && !TextUtils.equals(Arith.rvZeroAndDot(itemRightWeb.getPrice()), "0")) {
                        buyRightAction.setText("立即砍价");
                    } else {
                        buyRightAction.setText("查询价格");
                    }
                    contactRightAction.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (onItemChildClick != null) {
                                onItemChildClick.contactSeller(data.getRight(), 1);
                            }
                        }
                    });
                    buyRightAction.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (onItemChildClick != null) {
                                onItemChildClick.queryPrice(data.getRight(), 1);
                            }
                        }
                    });
                    rightLl1.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (onItemChildClick != null) {
                                onItemChildClick.onItemClick(data.getRight(), 1);
                            }
                        }
                    });
                }
                // Looked up by the same id as in type-0 rows, so the type-1 layout must declare
                // item_type_0_advertisement_iv; it follows the same every-fifth-position rule.
                ImageView advertisement1 = helper.getView(R.id.item_type_0_advertisement_iv);
                if (helper.getAdapterPosition() % 5 == 0) {
                    advertisement1.setVisibility(View.VISIBLE);
                } else {
                    advertisement1.setVisibility(View.GONE);
                }
                leftLl1.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (onItemChildClick != null) {
                            onItemChildClick.onItemClick(data.getLeft(), 1);
                        }
                    }
                });
                contactLeftAction.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (onItemChildClick != null) {
                            onItemChildClick.contactSeller(data.getLeft(), 1);
                        }
                    }
                });
                buyLeftAction.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (onItemChildClick != null) {
                            onItemChildClick.queryPrice(data.getLeft(), 1);
                        }
                    }
                });
                advertisement1.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (onItemChildClick != null) {
                            onItemChildClick.onItemAdv(1);
                        }
                    }
                });
                break;
        }

    }

    /**
     * 加载图片
     */
    private void loadImage(BaseViewHolder helper, HomeRecommend data) {
        // Fills only the type-0 left cell through the logo and product_name ids; the right cell is
        // filled inline with the _right ids.
        ImageView logo = helper.getView(R.id.logo);
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, data.getLogo_path(), R.mipmap.default_square, logo, BaseUtils.dp2px(8, context));
        helper.setText(R.id.product_name, data.getName());
    }

    /**
     * Receives every tap the grid forwards; webStore is the type, 0 or 1, of the row that produced
     * the tap.
     */
    public interface OnItemChildClick {
        void queryPrice(HomeRecommend data, int webStore);

        void contactSeller(HomeRecommend data, int webStore);

        void onItemClick(HomeRecommend data, int webStore);

        void onItemAdv(int webStore);
    }

    /**
     * Null until setOnItemChildClick is called; each listener checks it when clicked, so taps
     * before then are ignored.
     */
    private OnItemChildClick onItemChildClick;

    /**
     * Replaces any earlier callback, and rows that are already bound use the new one on their next
     * tap, because their listeners read this field when clicked.
     */
    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }
}
