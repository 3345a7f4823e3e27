/*
 * Binds CategoryInfo items into item_category_view, showing each short name and marking the item's
 * selection.
 */
package com.selmebex.app.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.CategoryInfo;

import me.jessyan.autosize.AutoSizeConfig;

public class CategoryAdapter extends BaseQuickAdapter<CategoryInfo, BaseViewHolder> {

    public CategoryAdapter() {
        super(R.layout.item_category_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryInfo item) {
        // This call changes the global AutoSize setting and runs again for each bind.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView tvCate = helper.getView(R.id.tv_category);
        tvCate.setText(item.getShort_name());
        // Selection is applied on every bind, so recycled rows reflect the current item's flag.
        tvCate.setSelected(item.isSelect());
    }
}
