/*
 * Single callback without arguments; implement clearAciton to react.
 */
package com.drabefen.fastmeetingcloud.callback;

/**
 * 搜索框被清空
 */
public interface ClearCallBack {
    void clearAciton();
}
