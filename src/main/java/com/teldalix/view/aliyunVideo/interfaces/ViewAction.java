/*
 * Declares the show, hide with a kind, reset and screen-mode calls that an implementing view
 * handles.
 */
package com.teldalix.view.aliyunVideo.interfaces;

import com.teldalix.view.aliyunVideo.AliyunScreenMode;

public interface ViewAction {

    void show();

    void hide(HideType type);

    void reset();

    enum HideType {Normal,End}

    void setScreenModeStatus(AliyunScreenMode mode);
}
