/*
 * Lets the user type a trademark keyword or pick one from saved history, then opens
 * BrandSearchResultActivity with it under searchText. Every search, typed or picked, is written to
 * the brand_history list through SearchHistoryUtil. onResume rebuilds the history chips from that
 * list, so a new keyword appears when the user comes back. One button opens the category screen,
 * and another clears the stored history together with the chips on screen.
 */
package com.selmebex.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selmebex.app.R;
import com.selmebex.app.activities.BrandSearchResultActivity;
import com.selmebex.app.category.BrandCategoryActivity;
import com.selmebex.app.util.SearchHistoryUtil;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.nex3z.flowlayout.FlowLayout;

import java.util.List;

public class BrandSearchFragment extends BaseFragment {

    private EditText et_keyword;
    private FlowLayout flowLayout;

    public static BrandSearchFragment newInstance() {
        return new BrandSearchFragment();
    }

    @Override
    protected void initView(View view) {
        et_keyword = view.findViewById(R.id.et_keyword);
        flowLayout = view.findViewById(R.id.flowLayout);
        et_keyword.requestFocus();
        // The keyboard's search action runs a search only for a non-blank trimmed keyword.
        // Returning true consumes the action in both cases, so a blank entry does nothing.
        et_keyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = et_keyword.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    return true;
                }
                search();
                return true;
            }
            return false;
        });
        view.findViewById(R.id.iv_clear_history).setOnClickListener(v -> {
            SearchHistoryUtil.clearSearchHistory("brand_history");
            flowLayout.removeAllViews();
        });
        view.findViewById(R.id.iv_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.startActivity(getActivity(), BrandCategoryActivity.class);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brand_search;
    }

    @Override
    public void onResume() {
        super.onResume();
        getHistoryData();
    }

    /**
     * Hides the keyboard before leaving, then saves the keyword after starting the result screen.
     */
    private void search() {
        String keyword = et_keyword.getText().toString().trim();
        MyLog.d("search =====>:" + keyword);
        hideSoftKeyboard();
        Bundle bundle = new Bundle();
        bundle.putString("searchText", keyword);
        IntentUtil.startActivity(getActivity(), BrandSearchResultActivity.class, bundle);
        SearchHistoryUtil.saveSearchHistory("brand_history", keyword);
    }

    private void getHistoryData() {
        // Removes the existing chips first, so repeated onResume calls don't add them twice.
        flowLayout.removeAllViews();
        List<String> history = SearchHistoryUtil.getSearchHistory("brand_history");
        for (String item : history) {
            final TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.flow_layout_item, null);
            textView.setText(item);
            // A picked chip searches its text again and saves it, just as a typed search would.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.d("======>:" + textView.getText().toString());
                    String searchText = textView.getText().toString().trim();
                    Bundle bundle = new Bundle();
                    bundle.putString("searchText", searchText);
                    IntentUtil.startActivity(getActivity(), BrandSearchResultActivity.class, bundle);
                    SearchHistoryUtil.saveSearchHistory("brand_history", searchText);
                }
            });
            flowLayout.addView(textView);
        }
    }

    /**
     * Closes the soft keyboard using the window token of the keyword field.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);
    }
}
