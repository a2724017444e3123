/*
 * Records in the cached LoginParam whether the last meeting-room exit was normal, and persists it.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

public final class WriteLoginParamUtils {

    private WriteLoginParamUtils() {
    }

    /**
     * 记下是否正常退出会议室，写入缓存并保存
     */
    public static void setNormalExitToCacheAndLocal(boolean normalExit) {
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // Only this field changes. The cached object is read, edited, set back and then saved, in
        // that order, so the save writes the new value.
        param.exitNormalOnMeetingRoom = normalExit;
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }
}
