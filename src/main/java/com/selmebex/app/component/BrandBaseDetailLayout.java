/*
 * Fills a container with one row per entry of the brand-detail config list, in config order,
 * taking each row's values from a BrandDetail. Rows for the applicant name and agency name use a
 * layout with an action button. That button opens LookOverAllBrandActivity, searching by that
 * name, with searchType 0 for applicant and 1 for agency. All other rows get their text from
 * setItemData, which picks the BrandDetail field by config code. Row backgrounds alternate by
 * index, and the trademark-name and goods/service rows get their own images. Because setData
 * clears the container first, calling it again replaces all rows.
 */
package com.selmebex.app.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selmebex.app.R;
import com.selmebex.app.activities.LookOverAllBrandActivity;
import com.selmebex.app.bean.BrandDetail;
import com.selmebex.app.bean.GoodsServiceBean;
import com.selmebex.app.config.ConfigBean;
import com.selmebex.app.config.ConfigIndex;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.List;

public class BrandBaseDetailLayout extends LinearLayout {

    /**
     * Container for the generated rows, found in onFinishInflate; setData must therefore run after
     * inflation.
     */
    private LinearLayout infoLayout;


    public BrandBaseDetailLayout(Context context) {
        super(context);
    }

    public BrandBaseDetailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrandBaseDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        infoLayout = findViewById(R.id.info_layout);

    }

    /**
     * A null detail returns with the existing rows left in place.
     */
    public void setData(BrandDetail brandDetail) {

        if (brandDetail == null) {
            return;
        }

        infoLayout.removeAllViews();
        List<ConfigBean> list = ConfigIndex.getBrandDetail();
        int size = list.size();
        for (int i = 0; i < size; i++) {

            View itemContentLayout;
            // Only these two codes get the layout with the action button; every other code goes
            // through setItemData.
            if (TextUtils.equals("applyChineseName", list.get(i).getCode()) ||
                    TextUtils.equals("agencyName", list.get(i).getCode())) {
                itemContentLayout = LayoutInflater.from(getContext()).inflate(R.layout.adapter_intclass_detail_info_layout, infoLayout, false);
                TextView titleTv = itemContentLayout.findViewById(R.id.title_tv);
                TextView actionTv = itemContentLayout.findViewById(R.id.action_tv);
                // The code is stored as the button's tag, and the click handler branches on that
                // tag.
                actionTv.setTag(list.get(i).getCode());
                titleTv.setText(list.get(i).getName());
                TextView contentTv = itemContentLayout.findViewById(R.id.content_tv);
                if (TextUtils.equals("agencyName", list.get(i).getCode())) {

                    contentTv.setText(AppUtil.isNullString(brandDetail.getAgencyName()));
                    actionTv.setText("查看他的商标");

                } else if (TextUtils.equals("applyChineseName", list.get(i).getCode())) {
                    contentTv.setText(AppUtil.isNullString(brandDetail.getApplyChineseName()));

                    actionTv.setText("查看他的商标");
                }
                actionTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag always holds a String code from the config, so the CharSequence
                        // cast holds.
                        if (TextUtils.equals((CharSequence) v.getTag(), "applyChineseName")) {

                            // An empty applicant name shows a toast and stops, so no search starts
                            // with empty text.
                            if (TextUtils.isEmpty(brandDetail.getApplyChineseName())) {
                                ToastUtil.toastShort("申请人名称为空");
                                return;
                            }

                            // The target screen gets the name as searchText, the trademark id as
                            // key_id, and searchType 0 for this applicant branch.
                            Bundle bundle = new Bundle();
                            bundle.putString("searchText", brandDetail.getApplyChineseName());
                            bundle.putString("key_id", brandDetail.getTrademarkId());
                            bundle.putInt("searchType", 0);
                            // The cast requires this view to live under an Activity context; any
                            // other context throws ClassCastException here.
                            IntentUtil.startActivity((Activity) getContext(), LookOverAllBrandActivity.class, bundle);
                        } else if (TextUtils.equals((CharSequence) v.getTag(), "agencyName")) {

                            // Same guard for the agency name, with its own toast.
                            if (TextUtils.isEmpty(brandDetail.getAgencyName())) {
                                ToastUtil.toastShort("代理机构名称为空");
                                return;
                            }

                            Bundle bundle = new Bundle();
                            bundle.putString("searchText", brandDetail.getAgencyName());
                            bundle.putString("key_id", brandDetail.getTrademarkId());
                            // searchType 1 tells the applicant search (0) apart from the agency
                            // search.
                            bundle.putInt("searchType", 1);
                            IntentUtil.startActivity((Activity) getContext(), LookOverAllBrandActivity.class, bundle);
                        }
                    }
                });

            } else {
                itemContentLayout = LayoutInflater.from(getContext()).inflate(R.layout.adapter_with_home_detail_info_layout, infoLayout, false);
                TextView titleTv = itemContentLayout.findViewById(R.id.title_tv);
                titleTv.setText(list.get(i).getName());
                TextView contentTv = itemContentLayout.findViewById(R.id.content_tv);
                contentTv.setTag(list.get(i).getCode());
                setItemData(brandDetail, list.get(i).getCode(), contentTv);


            }

            // Rows alternate by index: even rows are white and odd rows get #F6FBFF, so index 0 is
            // white and index 1 is tinted.
            if (i % 2 == 1) {

                itemContentLayout.setBackgroundColor(Color.parseColor("#F6FBFF"));

            } else {
                itemContentLayout.setBackgroundColor(getResources().getColor(R.color.white_color));

            }

            // setBackgroundResource replaces the color set just above, so these two rows show
            // their image whatever their index.
            if (TextUtils.equals("trademarkName", list.get(i).getCode())) {
                itemContentLayout.setBackgroundResource(R.mipmap.yellow_bg_two_ic);

            } else if (TextUtils.equals("goodservice", list.get(i).getCode())) {
                itemContentLayout.setBackgroundResource(R.mipmap.wather_right_bottom_bg);
            }

            // Rows are added in config order, so reordering the config list reorders the screen.
            infoLayout.addView(itemContentLayout);
        }

    }

    /**
     * Maps a config code to one BrandDetail field and writes it to contentTv. A code with no case
     * leaves the inflated layout's text unchanged. Non-String values are concatenated with "" so
     * they become text before passing through AppUtil.isNullString.
     */
    private void setItemData(BrandDetail brandDetail, String code, TextView contentTv) {

        switch (code) {
            case "registrationNum":
                contentTv.setText(AppUtil.isNullString(brandDetail.getRegistrationNum() + ""));
                break;
            case "trademarkName":
                contentTv.setText(AppUtil.isNullString(brandDetail.getTrademarkName()));

                break;
            case "tmFormType":
                contentTv.setText(AppUtil.isNullString(brandDetail.getTmFormType()));

                break;
            case "commonApply":
                // The boolean is shown as one of two fixed strings.
                if (brandDetail.isCommonApply()) {
                    contentTv.setText(AppUtil.isNullString("是"));
                } else {
                    contentTv.setText(AppUtil.isNullString("否"));
                }
                break;
            case "trademarkStatus":
                contentTv.setText(AppUtil.isNullString(brandDetail.getLawStatus()));

                break;
            case "applyDate":
                contentTv.setText(AppUtil.isNullString(brandDetail.getApplyDate() + ""));
                break;
            case "registerNoticeDate":
                contentTv.setText(AppUtil.isNullString(brandDetail.getRegisterNoticeDate() + ""));
                break;
            case "registerNoticeNumber":
                contentTv.setText(AppUtil.isNullString(brandDetail.getRegisterNoticeNumber() + ""));
                break;
            case "firstInstanceNoticeDate":
                contentTv.setText(AppUtil.isNullString(brandDetail.getFirstInstanceNoticeDate() + ""));
                break;
            case "firstInstanceNoticeNumber":
                contentTv.setText(AppUtil.isNullString(brandDetail.getFirstInstanceNoticeNumber() + ""));
                break;
            case "intClass":
                contentTv.setText(AppUtil.isNullString(brandDetail.getIntClass() + ""));

                break;
            case "similarGroup":
                contentTv.setText(AppUtil.isNullString(brandDetail.getSimilarGroup()));
                break;
            case "qixian":
                // Start and end are each passed through isNullString on their own, then joined by
                // "/".
                contentTv.setText(AppUtil.isNullString(brandDetail.getSpecialPeriodStartDate()) + "/" +
                        AppUtil.isNullString(brandDetail.getSpecialPeriodEndDate()));
                break;
            case "goodservice":
                // Builds "name(group)" for each entry, joined by commas with none after the last.
                // Entries A/0101 and B/0202 give "A(0101),B(0202)". An empty list yields "", the
                // same as a null list.
                List<GoodsServiceBean> goodsService = brandDetail.getGoodsService();
                if (goodsService != null) {

                    StringBuilder builder = new StringBuilder();
                    for (int x = 0; x < goodsService.size(); x++) {
                        builder.append(goodsService.get(x).getGoodsChineseName());
                        builder.append("(");
                        builder.append(goodsService.get(x).getSimilarGroup());
                        builder.append(")");
                        if (x != goodsService.size() - 1) {
                            builder.append(",");
                        }
                    }
                    contentTv.setText(AppUtil.isNullString(builder.toString()));

                } else {
                    contentTv.setText(AppUtil.isNullString(""));
                }
                break;
            case "applyChineseName":
                contentTv.setText(AppUtil.isNullString(brandDetail.getApplyChineseName()));
                break;
            case "applyForeignName":
                contentTv.setText(AppUtil.isNullString(brandDetail.getApplyForeignName()));
                break;
            case "applyChineseAddress":
                contentTv.setText(AppUtil.isNullString(brandDetail.getApplyChineseAddress()));
                break;
            case "applyForeignAddress":
                contentTv.setText(AppUtil.isNullString(brandDetail.getApplyForeignAddress()));
                break;

            case "trademarkCategory":
                contentTv.setText(AppUtil.isNullString(brandDetail.getTrademarkCategory() + ""));
                break;


        }

    }
}
