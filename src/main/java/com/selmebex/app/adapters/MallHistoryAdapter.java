/*
 * Binds each HistoryBean to an item_mall_history row, showing only the entry's name;
 * BaseQuickAdapter calls convert once for every row it binds.
 */
package com.selmebex.app.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.HistoryBean;

import me.jessyan.autosize.AutoSizeConfig;

public class MallHistoryAdapter extends BaseQuickAdapter<HistoryBean, BaseViewHolder> {

    public MallHistoryAdapter() {
        super(R.layout.item_mall_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryBean item) {
        // Font-scale exclusion is a global AutoSize setting, reapplied on each bind so row text
        // ignores the system font-size preference.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        helper.setText(R.id.history_name, item.getName());
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
