/*
 * Sorts call entries newest first by parsing callTime as a long. The arguments are swapped in
 * Long.compare to give descending order.
 */
package com.drabefen.onlinecall.comparator;

import com.drabefen.onlinecall.bean.CalledHistoryInfo;

import java.util.Comparator;

/**
 * 呼叫记录按时间从新到旧排序
 */
public class CalledHistoryComparator implements Comparator<CalledHistoryInfo> {
    @Override
    public int compare(CalledHistoryInfo a, CalledHistoryInfo b) {
        return Long.compare(time(b), time(a));
    }

    private static long time(CalledHistoryInfo info) {
        try {
            return Long.parseLong(info.getCallTime());
        } catch (Exception e) {
            return 0;
        }
    }
}
