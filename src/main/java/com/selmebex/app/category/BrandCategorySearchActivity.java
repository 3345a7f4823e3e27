/*
 * Takes a keyword, shows results for it in a web page, and keeps a history of keywords under the
 * key category_history. The search key on the soft keyboard runs search for non-blank input, which
 * hides the keyboard, opens MzwWebViewActivity with a URL built from the keyword and then saves
 * the keyword. Every onResume rebuilds the history chips from storage, and tapping a chip opens
 * the same page with that chip's text and saves it again.
 */
package com.selmebex.app.category;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selmebex.app.R;
import com.selmebex.app.activities.MzwWebViewActivity;
import com.selmebex.app.util.SearchHistoryUtil;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.nex3z.flowlayout.FlowLayout;

public class BrandCategorySearchActivity extends BaseActivity {

    private FlowLayout flowLayout;
    private EditText et_keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_category_search;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        et_keyword = findViewById(R.id.et_keyword);
        flowLayout = findViewById(R.id.flex_box_view);

        et_keyword.requestFocus();
        // Returns true for the search action even when the text is blank, so the action is
        // consumed without a search; other actions return false and get default handling.
        et_keyword.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(et_keyword.getText().toString().trim())) {
                    return true;
                }
                search();
                return true;
            }
            return false;
        });


        // Clears both the stored history and the chips on screen, so the two stay in step without
        // a reload.
        findViewById(R.id.iv_clear_all).setOnClickListener(view -> {
            SearchHistoryUtil.clearSearchHistory("category_history");
            flowLayout.removeAllViews();
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, so a keyword saved by search appears once the user returns from
        // the web page.
        getHistoryData();
    }

    private void search() {
        String keyword = et_keyword.getText().toString().trim();
        MyLog.d("search =====>:" + keyword);
        hideSoftKeyboard();

        Bundle bundle = new Bundle();
        // The keyword is encoded, so spaces, '&', '#' and other characters reach the page whole.
        bundle.putString("url_key", "https://tmsearch.example/index.html#/BrandSearchClassDetail?keyString=" + Uri.encode(keyword));
        bundle.putString("title_key", "商标类别查询结果");
        IntentUtil.startActivity(this, MzwWebViewActivity.class, bundle);
        // Saved after the web page is started, under the same key that getHistoryData reads.
        SearchHistoryUtil.saveSearchHistory("category_history", keyword);
    }

    private void getHistoryData() {
        // Old chips are removed first; otherwise each resume would add the whole history again
        // below the chips already shown.
        flowLayout.removeAllViews();
        for (String key : SearchHistoryUtil.getSearchHistory("category_history")) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_search_condition_item, null);
            textView.setText(key);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.d("======>:" + textView.getText().toString());
                    String keyword = textView.getText().toString().trim();
                    Bundle bundle = new Bundle();
                    // Builds the address from the chip's trimmed text, appended as it stands.
                    bundle.putString("url_key", "https://tmsearch.example/index.html#/BrandSearchClassDetail?keyString=" + keyword);
                    bundle.putString("title_key", "商标类别查询结果");
                    IntentUtil.startActivity(BrandCategorySearchActivity.this, MzwWebViewActivity.class, bundle);
                    SearchHistoryUtil.saveSearchHistory("category_history", keyword);
                }
            });

            flowLayout.addView(textView);
        }


    }


    /**
     * 隐藏键盘
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the keyword field's window token, so it acts on the window that holds that field.
        imm.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);
    }

}
