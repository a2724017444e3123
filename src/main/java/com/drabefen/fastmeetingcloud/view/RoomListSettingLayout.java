/*
 * Builds a vertical list of three check boxes in code, each writing its state under a fixed
 * preference key as soon as it changes. updateSettingState reads those keys back: busy-in-meeting
 * replies default to checked, rotation and busy default to unchecked. The rotation box also copies
 * its value into SettingLayout.screenRotateIsOpen, so other code sees the choice without reading
 * preferences.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.util.ShareUtil;

/**
 * 会议列表的设置：会议中来电时回复忙线、会议中允许转屏、忙碌（拒接所有来电）
 */
public class RoomListSettingLayout extends LinearLayout {

    private final CheckBox callSettingCheckBox;
    private final CheckBox screenRotateCheckBox;
    private final CheckBox busyCheckBox;

    public RoomListSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        callSettingCheckBox = addCheckBox(context, R.string.fsmeeting_setting_call_busy_in_meeting);
        screenRotateCheckBox = addCheckBox(context, R.string.fsmeeting_setting_screen_rotate);
        busyCheckBox = addCheckBox(context, R.string.fsmeeting_setting_busy);
        // Listeners are attached before any refresh, so each setChecked in updateSettingState that
        // changes a box fires its listener and writes the same value back, which for rotation also
        // updates the static flag.
        callSettingCheckBox.setOnCheckedChangeListener((b, checked) ->
                ShareUtil.setShare(getContext(), "callSetting", checked));
        screenRotateCheckBox.setOnCheckedChangeListener((b, checked) -> {
            ShareUtil.setShare(getContext(), "screen_rotate_key", checked);
            SettingLayout.screenRotateIsOpen = checked;
        });
        busyCheckBox.setOnCheckedChangeListener((b, checked) ->
                ShareUtil.setShare(getContext(), "is_call_busy", checked));
    }

    /**
     * Each box takes the full width; the order of the three calls above is their order on screen.
     */
    private CheckBox addCheckBox(Context context, int text) {
        CheckBox box = new CheckBox(context);
        box.setText(text);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return box;
    }

    /**
     * 按保存的设置刷新勾选状态
     */
    public void updateSettingState() {
        callSettingCheckBox.setChecked(ShareUtil.getBoolean(getContext(), "callSetting", true));
        screenRotateCheckBox.setChecked(ShareUtil.getBoolean(getContext(), "screen_rotate_key", false));
        busyCheckBox.setChecked(ShareUtil.getBoolean(getContext(), "is_call_busy", false));
    }
}
