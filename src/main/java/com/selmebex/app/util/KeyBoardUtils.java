/*
 * Hides the soft keyboard through InputMethodManager in three ways: by a given EditText's window
 * token from an Activity, the same from any Context, or by whatever view currently holds focus in
 * an Activity. None of these methods shows the keyboard.
 */
package com.selmebex.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    /**
     * A null activity is skipped silently; flag 0 puts no condition on the hide, unlike the
     * HIDE_NOT_ALWAYS flag used by hideKeyboard.
     */
    public static void hideSoftKeyboard(Activity mActivity, EditText editText) {
        if (mActivity == null) {
            return;
        }
        InputMethodManager im = (InputMethodManager) mActivity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Works like hideSoftKeyboard but accepts any Context and has no null guard, so the caller
     * must pass a non-null context and EditText.
     */
    public static void closeKeyboard(EditText mEditText, Context mContext){
        InputMethodManager imm = (InputMethodManager )mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity mActivity) {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && mActivity.getCurrentFocus()!=null) {
            //拿到view的token 不为空
            if (mActivity.getCurrentFocus().getWindowToken()!=null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
