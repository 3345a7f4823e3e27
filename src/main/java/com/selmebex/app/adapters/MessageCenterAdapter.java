/*
 * Shows each MessageBean in an item_message_layout row, copying its content and update time
 * straight into two text views. Unlike the other adapters, it applies no font-scale setting and no
 * isNullString wrapper.
 */
package com.selmebex.app.adapters;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.MessageBean;

public class MessageCenterAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    private Activity activity;
    public MessageCenterAdapter(Activity activity) {
        super(R.layout.item_message_layout);
        this.activity = activity;
    }


    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.content,item.getMsgContent());
        helper.setText(R.id.time,item.getUpdateTime());
    }
}
