/*
 * Shows each hot-search string in the item_hot_words text view, one per row; the getItemViewType
 * override only delegates to the base class.
 */
package com.selmebex.app.adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;

import me.jessyan.autosize.AutoSizeConfig;

public class HotWordsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public HotWordsAdapter(Context context) {
        super(R.layout.layout_hot_word_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Turns off system font scaling in AutoSize on each bind.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        helper.setText(R.id.item_hot_words, item);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
