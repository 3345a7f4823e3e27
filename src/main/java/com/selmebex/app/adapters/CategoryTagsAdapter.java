/*
 * Binds each BrandTag to one tag cell, showing its name and choosing the selected or unselected
 * background from the tag's own flag. Selection is only read here, so callers change the beans and
 * refresh the list for the change to show.
 */
package com.selmebex.app.adapters;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.BrandTag;

import me.jessyan.autosize.AutoSizeConfig;

public class CategoryTagsAdapter extends BaseQuickAdapter<BrandTag, BaseViewHolder> {

    private Context context;

    public CategoryTagsAdapter() {
        super(R.layout.item_brand_tag_select_view);
    }


    @Override
    protected void convert(BaseViewHolder helper, BrandTag item) {
        // Goes through the shared AutoSizeConfig instance, so the font-scale setting applies
        // app-wide.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView tvtag = helper.getView(R.id.tvtag);
        tvtag.setText(item.getName());
        tvtag.setSelected(item.isSelect());
        // Each bind sets one of the two backgrounds, so a recycled cell never keeps the previous
        // tag's state.
        if (item.isSelect()){
            tvtag.setBackgroundResource(R.drawable.sel_brand_tag_back);
        }else{
            tvtag.setBackgroundResource(R.drawable.un_sel_tag_back);
        }
    }
}
