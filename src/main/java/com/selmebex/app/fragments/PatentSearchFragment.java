/*
 * Patent search entry screen: a keyword box that opens the result screen on the keyboard's search
 * action, and a flow of tags rebuilt from the history stored under "patent_history". Each search,
 * whether typed or tapped from a tag, opens PatentSearchResultActivity with the text under
 * "searchText" and then saves the text to that history. onResume rebuilds the tags, so searches
 * made elsewhere show up on return, and the clear button empties both the stored history and the
 * tags.
 */
package com.selmebex.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selmebex.app.R;
import com.selmebex.app.activities.PatentSearchResultActivity;
import com.selmebex.app.util.SearchHistoryUtil;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.nex3z.flowlayout.FlowLayout;

public class PatentSearchFragment extends BaseFragment {
    private EditText et_keyword;
    private FlowLayout flowLayout;

    public static PatentSearchFragment newInstance() {
        return new PatentSearchFragment();
    }

    @Override
    protected void initView(View view) {
        et_keyword = view.findViewById(R.id.et_text);
        flowLayout = view.findViewById(R.id.flowLayout);
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input uses up the action without starting a search.
                    if (TextUtils.isEmpty(et_keyword.getText().toString().trim())) {
                        return true;
                    }
                    search();
                    return true;
                }
                return false;
            }
        });

        view.findViewById(R.id.tv_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history and the tags on screen, so no rebuild is needed.
                SearchHistoryUtil.clearSearchHistory("patent_history");
                flowLayout.removeAllViews();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tags are rebuilt on every resume, picking up searches saved by this screen or
        // others.
        getHistoryData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_patent_search;
    }

    private void search() {
        String searchText = et_keyword.getText().toString().trim();
        MyLog.d("search =====>:" + searchText);
        // The keyboard is hidden before the result screen is started.
        hideSoftKeyboard();
        Bundle bundle = new Bundle();
        bundle.putString("searchText", searchText);
        IntentUtil.startActivity(getActivity(), PatentSearchResultActivity.class, bundle);
        SearchHistoryUtil.saveSearchHistory("patent_history", searchText);
    }

    private void getHistoryData() {
        // Old tags are removed first; otherwise each resume would add the history again.
        flowLayout.removeAllViews();
        for (String data : SearchHistoryUtil.getSearchHistory("patent_history")) {
            final TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_tag, null);
            textView.setText(data);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tag searches with its own text and saves it again, in the same way as a
                    // typed search.
                    String searchText = textView.getText().toString().trim();
                    MyLog.d("======>:" + searchText);
                    Bundle bundle = new Bundle();
                    bundle.putString("searchText", searchText);
                    IntentUtil.startActivity(getActivity(), PatentSearchResultActivity.class, bundle);
                    SearchHistoryUtil.saveSearchHistory("patent_history", searchText);
                }
            });
            flowLayout.addView(textView);
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);
    }

    public void showKeyBoard() {
        // Returns without effect when called before initView has bound the field.
        if (et_keyword == null) {
            return;
        }
        // The field is made focusable in touch mode and focused again, since showSoftInput acts on
        // the focused view.
        et_keyword.requestFocus();
        et_keyword.setFocusable(true);
        et_keyword.setFocusableInTouchMode(true);
        et_keyword.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) et_keyword.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.showSoftInput(et_keyword, 0);
    }

}
