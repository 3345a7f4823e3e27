/*
 * Renders each ConfigBean as an item_mall_menu row whose one TextView shows the name and reflects
 * the bean's select flag through the view's selected state.
 */
package com.selmebex.app.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.config.ConfigBean;
import com.raldevan.base.app.utils.AppUtil;

import me.jessyan.autosize.AutoSizeConfig;

public class MallMenuAdapter extends BaseQuickAdapter<ConfigBean,BaseViewHolder> {

    public MallMenuAdapter() {
        super(R.layout.item_mall_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConfigBean item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView name = helper.getView(R.id.menu_name);
        name.setText(AppUtil.isNullString(item.getName()));
        // The selected state is set on every bind, true or false, because a recycled row would
        // otherwise keep the previous entry's highlight.
        name.setSelected(item.isSelect());
    }
}
