/*
 * Single-method callback contract taking no arguments and returning nothing.
 */
package com.teldalix.utils;

/**
 * listView滚动状态监听(单个list滚动监听)
 */
public interface ListViewScollChangeListener {
    public void onListViewScollChangeListener();
}
