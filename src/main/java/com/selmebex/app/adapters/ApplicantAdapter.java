/*
 * Binds ApplicantInfo rows into item_applicant_view. The section title shows only on the first
 * row, and tv_hide mirrors the item's selected flag.
 */
package com.selmebex.app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmebex.app.R;
import com.selmebex.app.bean.ApplicantInfo;

import me.jessyan.autosize.AutoSizeConfig;

public class ApplicantAdapter extends BaseQuickAdapter<ApplicantInfo, BaseViewHolder> {

    private final Context context;

    public ApplicantAdapter(Context context) {
        super(R.layout.item_applicant_view);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplicantInfo item) {
        // This call changes the global AutoSize setting and runs again on every bind.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView tvTitle = helper.getView(R.id.tv_title);
        // Both branches are needed because rows are recycled; without the GONE branch, a row
        // reused from position 0 would keep showing the title.
        if(helper.getAdapterPosition() == 0){
            tvTitle.setVisibility(View.VISIBLE);
        }else{
            tvTitle.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_name, item.getAppNameCn());
        helper.setText(R.id.tv_address, item.getAppAddrCn());
        // Prepending "" turns the count into text, because setText with a bare int would be taken
        // as a string resource id.
        helper.setText(R.id.tv_brands,""+item.getTradeMarkCount());
        TextView tv = helper.getView(R.id.tv_hide);
        tv.setSelected(item.isSelect());
    }
}
