package com.teldalix.utils;

/**
 * Callbacks a player uses to report its playback state changes to the screen that shows it.
 */
public interface PlayerStatus {
	/**
	 * 开始播放 
	 */
	public void startPlay();
	/**
	 * 播放进度
	 */
	public void loading();
	/**
	 * 播放失败
	 */
	public void playError();
	/**
	 * 播放结束
	 */
	public void playEnd();
	/**
	 * 加载播放器
	 */
	public void loadingCompleted();
	/**
	 * 是否需要加载提示框
	 * @param weight
	 */
	public void setWeight(boolean weight);
	/**
	 * 隐藏提示信息
	 */
	public void hideHint();
}
