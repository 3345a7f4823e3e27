/*
 * Binds each BrandGroupsBean to one tag cell, showing its code and drawing the cell as selected or
 * unselected from the bean's own flag. The adapter only reads that flag, so whatever changes a
 * selection must update the beans and refresh the list before the new look appears.
 */
package com.selmebex.app.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.BrandGroupsBean;

import me.jessyan.autosize.AutoSizeConfig;

public class CategoryGroupAdapter extends BaseQuickAdapter<BrandGroupsBean, BaseViewHolder> {

    public CategoryGroupAdapter() {
        super(R.layout.item_group_tag_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandGroupsBean item) {
        // AutoSizeConfig is a single shared instance, so this turns off font-scale handling for
        // the whole app, not just this cell, and repeats on every bind.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView tvtag = helper.getView(R.id.tvtag);
        tvtag.setText(item.getCode());
        tvtag.setSelected(item.isSelect());
        // Both backgrounds are set explicitly because cells are recycled; setting only one would
        // leave an earlier group's look on a reused cell.
        if (item.isSelect()){
            tvtag.setBackgroundResource(R.drawable.sel_brand_tag_back);
        }else{
            tvtag.setBackgroundResource(R.drawable.un_sel_brand_tag_back);
        }
    }
}
