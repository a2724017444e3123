/*
 * Orders entries by the StringUtil.getPingYin key of their name. A null name becomes the empty
 * string, which compareTo sorts ahead of every non-empty key.
 */
package com.drabefen.onlinecall.comparator;

import com.drabefen.onlinecall.bean.CalledHistoryInfo;
import com.drabefen.onlinecall.utils.StringUtil;

import java.util.Comparator;

/**
 * 收藏按名称拼音排序
 */
public class CallHistoryPinyinComparator implements Comparator<CalledHistoryInfo> {
    @Override
    public int compare(CalledHistoryInfo a, CalledHistoryInfo b) {
        return key(a).compareTo(key(b));
    }

    private static String key(CalledHistoryInfo info) {
        String name = info.getCallContractName();
        // The key is recomputed on every comparison, so sorting n items converts names about n log
        // n times.
        return name == null ? "" : StringUtil.getPingYin(name);
    }
}
