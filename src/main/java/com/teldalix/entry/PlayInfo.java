/*
 * Saves how far a user has played a meeting or video file, one row per user and meeting id or file
 * path, in the local xUtils table. current starts at 0, so a new record means playback from the
 * start.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 播放进度
 */
@Table(name = "t_perform_playinfo")
public class PlayInfo {
	/**
	 * Local database id column for this row.
	 */
	@Column(column = "id")
	private int id;
    // 当前播放用户
	@Column(column = "user")
    private String user = "";
    // 会议Id或视频路径
	@Column(column = "idOrPath")
    private String idOrPath = "";
    // 会议：播放位置，视频：播放位置
	@Column(column = "current")
    private long current = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getIdOrPath() {
        return idOrPath;
    }

    public void setIdOrPath(String idOrPath) {
        this.idOrPath = idOrPath;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }
}
