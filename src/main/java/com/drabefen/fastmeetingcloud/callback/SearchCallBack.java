/*
 * Single callback; searchAciton receives the current text as key.
 */
package com.drabefen.fastmeetingcloud.callback;

/**
 * 搜索框内容变化
 */
public interface SearchCallBack {
    void searchAciton(String key);
}
