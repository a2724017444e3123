/*
 * Player screen mode; VideoControlView shows speed and quality controls only in Full.
 */
package com.teldalix.view.aliyunVideo;

public enum  AliyunScreenMode {
    Small,
    Full
}
