/*
 * Keeps a most-recent-first search history per key as one SpUtils string in which every entry ends
 * with "&#". Saving reads and splits that string, moves or inserts the value at the front, caps
 * the list at ten and writes it back. Reading splits the same string, and clearing removes the
 * key.
 */
package com.selmebex.app.util;

import android.text.TextUtils;

import com.raldevan.base.app.utils.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 检索历史 工具类
 */
public class SearchHistoryUtil{

    //保存检索历史
    public static void saveSearchHistory(String saveKey, String search_value) {
        if (TextUtils.isEmpty(search_value)) {
            return;
        }
        String historyText = SpUtils.getInstance().getStringValue(saveKey,"");
        // split drops trailing empty strings, so "a&#b&#" gives [a, b]. A stored empty string
        // gives [""], which is saved as "x&#&#" and read back as just [x]. A value containing "&#"
        // would come back as several entries.
        List<String> list = new ArrayList<>(Arrays.asList(historyText.split("&#")));
        // 如果检索历史记录中有该关键词，则删除后 添加该关键词到第一位
        if(list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                // Worked example: stored "a&#b&#" and value "b" gives [a], then [b, a], saved as
                // "b&#a&#".
                if (search_value.equals(list.get(i))) {
                    list.remove(i);
                    break;
                }
            }
            list.add(0, search_value);
            //最多存储10个
            if (list.size() > 10) {
                list.remove(list.size() - 1);
            }
            StringBuilder sb_key = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb_key.append(list.get(i));
                sb_key.append("&#");
            }
            SpUtils.getInstance().setValue(saveKey,sb_key.toString());
        }else {
            SpUtils.getInstance().setValue(saveKey,search_value+"&#");
        }

    }

    /**
     * 获取保存的检索历史
     */
    public static List<String> getSearchHistory(String saveKey) {
        String historyText = SpUtils.getInstance().getStringValue(saveKey, "");
        List<String> list = new ArrayList<>(Arrays.asList(historyText.split("&#")));
        // An empty or missing history splits to a single empty string, which is turned into an
        // empty list.
        if(list.size() == 1 && list.get(0).equals("")){
            list.clear();
        }
        return  list;
    }


    /**
     * 清除检索历史
     */
    public static void clearSearchHistory(String saveKey) {
        SpUtils.getInstance().removeKey(saveKey);
    }
}
