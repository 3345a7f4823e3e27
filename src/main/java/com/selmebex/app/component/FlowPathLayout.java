/*
 * Shows a list of trademark flow records, one inflated row per entry, numbered in descending
 * order, with the connector line hidden on the final row.
 */
package com.selmebex.app.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selmebex.app.R;
import com.selmebex.app.bean.TrademarkDetailFlowBean;

import java.util.List;

public class FlowPathLayout extends LinearLayout {

    private LinearLayout infoLayout;


    public FlowPathLayout(Context context) {
        super(context);
    }

    public FlowPathLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowPathLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        infoLayout = findViewById(R.id.info_layout);

    }

    public void setData(List<TrademarkDetailFlowBean> data) {

        // Each call replaces the rows of the previous one.
        if (data == null){
            // Null data returns before clearing, so the previous rows stay visible; an empty list
            // does clear them.
            return;
        }
        infoLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++){

            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_trademark_detail_flow, null);
            TextView position_tv = inflate.findViewById(R.id.position);
            // Numbers count down from the list size: with 3 entries the rows read 3, 2, 1 from top
            // to bottom.
            position_tv.setText(""+(data.size()-i));
            TextView time_tv = inflate.findViewById(R.id.time);
            time_tv.setText(data.get(i).getDate());
            TextView content_tv = inflate.findViewById(R.id.content);
            // Row text joins three fields with " - ", in the order business name, link name,
            // conclusion.
            content_tv.setText(data.get(i).getBusinessName()+" - "+data.get(i).getLinkName()+" - "+data.get(i).getConclusion());
            TextView line_tv = inflate.findViewById(R.id.line_view);
            // Only the last row hides its connector; INVISIBLE keeps the row's spacing the same as
            // the others.
            if (i == data.size() -1){
                line_tv.setVisibility(View.INVISIBLE);
            }else {
                line_tv.setVisibility(View.VISIBLE);
            }
            infoLayout.addView(inflate);

        }
    }
}
