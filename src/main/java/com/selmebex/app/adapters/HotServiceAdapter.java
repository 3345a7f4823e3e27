/*
 * Binds a vertical list of HotService entries, each showing a title and an image loaded through
 * ImageLoaderPresenter. It draws a top divider only on the first row and a bottom divider only on
 * the last. The context is cast to Activity for image loading, so it must be an Activity.
 */
package com.selmebex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.HotService;
import com.raldevan.base.app.image.ImageLoaderPresenter;

import me.jessyan.autosize.AutoSizeConfig;

public class HotServiceAdapter extends BaseQuickAdapter<HotService, BaseViewHolder> {
    private Context context;

    public HotServiceAdapter(Context context) {
        super(R.layout.layout_hot_service_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotService item) {
        // Sets the AutoSize singleton option on every bind, so that text sizes ignore the system
        // font scale.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        View topDivider = helper.getView(R.id.top_divider);
        View bottomDivider = helper.getView(R.id.bottom_divider);
        ImageView image = helper.getView(R.id.service_image);

        if (helper.getAdapterPosition() == 0) topDivider.setVisibility(View.VISIBLE);
        else topDivider.setVisibility(View.GONE);

        // With three items, position 0 gets the top divider, position 2 the bottom one and
        // position 1 neither; the size check keeps size() - 1 from being used on an empty list.
        if (getData().size()>=1) {
            if (helper.getAdapterPosition() == getData().size() - 1) {
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                bottomDivider.setVisibility(View.GONE);
            }
        }else{
            bottomDivider.setVisibility(View.GONE);
        }

        helper.setText(R.id.title, item.getTitle());
        ImageLoaderPresenter.getInstance().displayImage((Activity) context, item.getImgUrl(), image);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
