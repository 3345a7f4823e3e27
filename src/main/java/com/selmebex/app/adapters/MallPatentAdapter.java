/*
 * Lays out patents two to a row: each MallPatentItem holds a left PatentsBean and an optional
 * right one. convert fills each half with a title, a formatted price, a type name and an action
 * label chosen from the price. Taps on a half, its contact view, its action view and the advert
 * image all go to the single OnItemChildClick set through setOnItemChildClick. While no receiver
 * is set, every tap is ignored. Every fifth row also shows an advert image.
 */
package com.selmebex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.MallPatentItem;
import com.selmebex.app.bean.PatentsBean;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.Arith;
import com.raldevan.base.app.utils.BaseUtils;

import me.jessyan.autosize.AutoSizeConfig;

public class MallPatentAdapter extends BaseQuickAdapter<MallPatentItem, BaseViewHolder> {

    /**
     * Single receiver for all row callbacks; it may stay null, and each handler checks it only at
     * tap time, so it can be set before or after rows are bound.
     */
    private OnItemChildClick onItemChildClick;
    /**
     * Used for image loading and dp conversion; convert casts it to Activity, so callers must pass
     * an Activity.
     */
    private Context context;
    public MallPatentAdapter(Context context) {
        super(R.layout.item_mall_patent);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MallPatentItem data) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        LinearLayout left=helper.getView(R.id.left);
        LinearLayout right=helper.getView(R.id.right);
        //每行的左
        final PatentsBean leftData=data.getLeft();
        ImageView leftImg=helper.getView(R.id.img_left);
        // Loads with the mall_patent_default placeholder and corners of 8dp converted to pixels
        // for this context.
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, "", R.mipmap.mall_patent_default, leftImg, BaseUtils.dp2px(8,context));
        helper.setText(R.id.title_left,leftData.getTitle());//专利名称
        TextView priceLeft=helper.getView(R.id.content_left);
        TextView typeLeft=helper.getView(R.id.type_left);
        TextView actionLeft=helper.getView(R.id.action_left);
        final TextView contactLeft=helper.getView(R.id.contact_left);
        priceLeft.setText((Arith.priceFormat(leftData.getPrice(),"")));
        typeLeft.setText(leftData.getType_name());
        // A price that is non-empty and whose rvZeroAndDot form is not exactly "0" gets the
        // bargain-now label (立即砍价); an empty price, or one that rvZeroAndDot maps to "0", gets the
        // query-price label (查询价格).
        if (!TextUtils.isEmpty(leftData.getPrice())&&!TextUtils.equals(Arith.rvZeroAndDot(leftData.getPrice()),"0")){
            actionLeft.setText("立即砍价");
        }else{
            actionLeft.setText("查询价格");
        }
        //每行的右
        final PatentsBean rightData=data.getRight();
        // INVISIBLE rather than GONE keeps the empty right half's layout space, so a row with one
        // patent has the same shape as a full row.
        if (rightData==null){
            right.setVisibility(View.INVISIBLE);
        }else{
            // Visibility is restored explicitly because a recycled row may have been hidden for an
            // earlier item that had no right bean.
            right.setVisibility(View.VISIBLE);
            ImageView rightImg=helper.getView(R.id.img_right);
            ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, "", R.mipmap.mall_patent_default, rightImg, BaseUtils.dp2px(8,context));
            helper.setText(R.id.title_right,rightData.getTitle());//专利名称
            TextView priceRight=helper.getView(R.id.content_right);
            TextView typeRight=helper.getView(R.id.type_right);
            TextView actionRight=helper.getView(R.id.action_right);
            TextView contactRight=helper.getView(R.id.contact_right);
            typeRight.setText(rightData.getType_name());
            priceRight.setText((Arith.priceFormat(rightData.getPrice(),"")));
            if (!TextUtils.isEmpty(rightData.getPrice())&&!TextUtils.equals(Arith.rvZeroAndDot(rightData.getPrice()),"0")){
                actionRight.setText("立即砍价");
            }else{
                actionRight.setText("查询价格");
            }
            // Right-half listeners are attached only when a right bean exists, and each reads
            // data.getRight() when tapped.
            right.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemChildClick!=null){
                        onItemChildClick.onItemClick(data.getRight());
                    }
                }
            });
            contactRight.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemChildClick!=null){
                        onItemChildClick.contactSeller(data.getRight());
                    }
                }
            });
            // The action view always calls queryPrice, whichever of the two labels it is showing.
            actionRight.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemChildClick!=null){
                        onItemChildClick.queryPrice(data.getRight());
                    }
                }
            });
        }
        ImageView advView = helper.getView(R.id.img_adv);

        int position = helper.getAdapterPosition();
        // getAdapterPosition is zero-based, so position+1 is the row's ordinal: positions 4, 9 and
        // 14 (the 5th, 10th and 15th rows) show the advert. Other rows hide it explicitly, since
        // holders are recycled.
        if ((position+1)%5==0) {
            advView.setVisibility(View.VISIBLE);
        }else{
            advView.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind so each callback captures the current item rather
        // than the one the recycled view first showed.
        left.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick!=null){
                    onItemChildClick.onItemClick(data.getLeft());
                }
            }
        });
        contactLeft.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick!=null){
                    onItemChildClick.contactSeller(data.getLeft());
                }

            }
        });
        actionLeft.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick!=null){
                    onItemChildClick.queryPrice(data.getLeft());
                }
            }
        });
        advView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick!=null){
                    // onItemAdv takes no argument, so the receiver cannot tell which row's advert
                    // was tapped.
                    onItemChildClick.onItemAdv();
                }

            }
        });
    }

    /**
     * Replaces any earlier receiver; passing null makes every tap a no-op, since each handler
     * checks for null.
     */
    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }

    /**
     * onItemClick serves a half's body, contactSeller its contact view, queryPrice its action view
     * and onItemAdv the advert image.
     */
    public interface OnItemChildClick{
        void onItemClick(PatentsBean patentsBean);
        void contactSeller(PatentsBean patentsBean);
        void queryPrice(PatentsBean patentsBean);
        void onItemAdv();
    }
}
