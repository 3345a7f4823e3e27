/*
 * Builds the entry tiles on this screen: once inflation finishes, it creates one clickable image
 * per entry in the data-intelligence config list. Each tile's click handler receives the tile's
 * 1-based position. That position alone decides which screen opens, so the config order and the
 * switch cases must stay in step. The fourth tile opens the monitor screen only for a logged-in
 * user and starts one-key login otherwise.
 */
package com.selmebex.app.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selmebex.app.R;
import com.selmebex.app.activities.ApproximateRetrievalActivity;
import com.selmebex.app.activities.MonitorActivity;
import com.selmebex.app.activities.SearchMainActivity;
import com.selmebex.app.category.BrandCategoryActivity;
import com.selmebex.app.config.ConfigBean;
import com.selmebex.app.config.ConfigIndex;
import com.selmebex.app.jverification.JVerificationManager;
import com.selmebex.app.manager.UserInfoManager;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.IntentUtil;

import java.util.List;

public class DataIntelligenceLayout extends LinearLayout {

    /**
     * Created in every constructor, because setData can already run from onFinishInflate.
     */
    private final LayoutInflater inflater;
    private final Context context;
    private LinearLayout consultant_layout;

    public DataIntelligenceLayout(Context context) {
        super(context);
        this.context =context;
        inflater = LayoutInflater.from(context);
    }

    public DataIntelligenceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
        inflater = LayoutInflater.from(context);
    }

    public DataIntelligenceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context =context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setData runs right after the container is found, so the tiles exist as soon as the XML
        // is inflated.
        consultant_layout = findViewById(R.id.consultant_layout);
        setData();
    }

    /**
     * Clears the container first, so calling it again rebuilds the tiles and does not duplicate
     * them.
     */
    public void setData() {

        consultant_layout.removeAllViews();
        List<ConfigBean> list = ConfigIndex.getDataIntelligences();
        for (int i = 0; i < list.size(); i++){
            // Inflated with no parent, so the item's root XML layout params are not applied; the
            // container falls back to default params.
            View itemView = inflater.inflate(R.layout.data_intelligence_item_layout, null);
            ImageView onePicIv = itemView.findViewById(R.id.image);
            onePicIv.setBackgroundResource(list.get(i).getRes());
            consultant_layout.addView(itemView);
            // Positions start at 1: config index 0 maps to case 1, and so on.
            itemView.setOnClickListener(new MyOnClick(i+1));
        }

    }

    //条目点击
    private class MyOnClick extends OnMultiClickListener {
        /**
         * 1-based index of the tile in the config list; positions above 4 match no case, and a
         * click on them does nothing.
         */
        private final int position;

        public MyOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onMultiClick(View v) {
            Bundle extras = new Bundle();
            // Case 1 opens search with selectIndex 0, case 2 opens retrieval with isForResult
            // false, and case 3 opens the category screen with an empty bundle.
            switch (position) {
                case 1:
                    extras.putInt("selectIndex", 0);
                    IntentUtil.startActivity((Activity) getContext(), SearchMainActivity.class,extras);
                    break;
                case 2:
                    extras.putBoolean("isForResult",false);
                    IntentUtil.startActivity((Activity) getContext(), ApproximateRetrievalActivity.class,extras);
                    break;
                case 3:
                    IntentUtil.startActivity((Activity) getContext(), BrandCategoryActivity.class,extras);
                    break;
                case 4:
                    if (UserInfoManager.getInstance().isLogin()) {
                        //监控页面
                        extras.putInt("selectIndex", 0);
                        IntentUtil.startActivity((Activity) getContext(), MonitorActivity.class, extras);
                    } else {
                        // Not logged in: the same extras go to the one-key login flow and the
                        // monitor screen is not opened.
                        JVerificationManager.getInstance().oneKeyLogin((Activity) getContext(), extras);
                    }
                    break;

            }
        }
    }

}
