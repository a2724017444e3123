/*
 * Single-method callback a player host implements to react to full-screen clicks.
 */
package com.teldalix.utils;

//播放器外部接口 点击全屏按钮时回调
public interface AllScreenListener {
    void AllScreenClickListener();
}
