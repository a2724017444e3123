/*
 * Same store, read and delete calls as PlayDao, but keyed only by mid, with no user.
 */
package com.teldalix.dao;

/**
 * Playback positions of pushed streams per mid.
 */
public interface PushInfoDao {
	public void setCurrentPosition(String mid, long current);
	public long getCurrentPosition(String mid);
	public void delete(String mid);
}
