/*
 * Empty layout that holds a process-wide flag for in-meeting screen rotation, written by
 * RoomListSettingLayout when its rotation box changes.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 会议设置
 */
public class SettingLayout extends LinearLayout {

    /**
     * 会议中是否允许随传感器转屏（保存在 screen_rotate_key）
     */
    public static boolean screenRotateIsOpen = false;

    public SettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
