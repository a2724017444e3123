/*
 * Stores, reads and removes one position per user and key; the key can be either an id or a file
 * path.
 */
package com.teldalix.dao;

/**
 * Playback positions per user and meeting id or video path.
 */
public interface PlayDao {
	public void setCurrentPosition(String user, String idOrPath, long current);
	public long getCurrentPosition(String user, String idOrPath);
	public void delete(String user, String idOrPath);
}
