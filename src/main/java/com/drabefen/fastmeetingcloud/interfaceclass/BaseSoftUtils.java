/*
 * Sorts and filters a private copy of a list, using a sort key and match rule that subclasses
 * define, then posts the result to a listener on the main thread. Callers set the data with
 * setSortList, and the listener with setListListener, before calling soft or
 * searchAndSortKeywordUsers.
 */
package com.drabefen.fastmeetingcloud.interfaceclass;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 列表的排序与关键字搜索；结果在主线程交给监听者
 */
public abstract class BaseSoftUtils<T> {

    protected final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> sortList = new ArrayList<>();
    private SoftListListener<T> listListener;

    protected BaseSoftUtils(Activity activity) {
        this.activity = activity;
    }

    public void setListListener(SoftListListener<T> listener) {
        this.listListener = listener;
    }

    public void setSortList(List<T> list) {
        // Copies the input, so later changes to the caller's list do not affect sorting; null
        // becomes an empty list.
        List<T> copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        sortList.clear();
        sortList.addAll(copy);
    }

    /**
     * 按排序键排序全部数据
     */
    public void soft() {
        List<T> result = new ArrayList<>(sortList);
        Collections.sort(result, (a, b) -> sortKey(a).compareTo(sortKey(b)));
        // Posted with no delay, so the listener still runs on a later main-loop turn, not inside
        // this call.
        deliver(result, false, 0);
    }

    /**
     * 筛出与关键字匹配的项并排序，delayMillis 后交给监听者
     */
    public void searchAndSortKeywordUsers(String keyword, long delayMillis, boolean openSort) {
        // The key is trimmed and lower-cased, so " Li " becomes li. An empty key keeps every item.
        String key = keyword == null ? "" : keyword.trim().toLowerCase();
        List<T> result = new ArrayList<>();
        for (T item : sortList) {
            if (key.isEmpty() || matches(item, key)) {
                result.add(item);
            }
        }
        Collections.sort(result, (a, b) -> sortKey(a).compareTo(sortKey(b)));
        // openSort is passed on only for a real search, so an empty key always delivers false.
        deliver(result, openSort && !key.isEmpty(), delayMillis);
    }

    private void deliver(List<T> result, boolean openSort, long delayMillis) {
        // Each call posts its own delivery and none replaces an earlier one. The listener and the
        // finishing check are read when the delivery runs, not when it is posted.
        handler.postDelayed(() -> {
            if (listListener != null && (activity == null || !activity.isFinishing())) {
                listListener.rerefreshUserList(result, openSort);
            }
        }, delayMillis);
    }

    protected abstract String sortKey(T item);

    protected abstract boolean matches(T item, String lowerCaseKey);

    public interface SoftListListener<T> {
        void rerefreshUserList(List<T> list, boolean openSort);
    }
}
