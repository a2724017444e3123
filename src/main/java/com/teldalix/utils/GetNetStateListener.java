/*
 * Callback interface reporting network availability as an integer value.
 */
package com.teldalix.utils;

/**
 * 获取网络是否可用的监听器
 */
public interface GetNetStateListener {
	void getNetStateListener(int value);
}
