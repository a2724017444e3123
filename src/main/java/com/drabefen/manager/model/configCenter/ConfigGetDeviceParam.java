/*
 * Answers property queries from local config conditions with device, platform and app values.
 * Unknown or null names give null.
 */
package com.drabefen.manager.model.configCenter;

import android.os.Build;

import com.drabefen.manager.config.DevicePlatform;
import com.drabefen.manager.util.AppUtils;
import com.drabefen.nativeapi.interfaces.PropInquiryInterface;

/**
 * 本地配置的条件所用的设备属性
 */
public class ConfigGetDeviceParam implements PropInquiryInterface {

    @Override
    public String inquiryProp(String property) {
        if (property == null) {
            return null;
        }
        switch (property) {
            case "model":
                return Build.MODEL;
            case "brand":
                return Build.BRAND;
            case "manufacturer":
                return Build.MANUFACTURER;
            case "osVersion":
                // Returns the API level as text, e.g. "30", unlike DeviceInfo, which stores the
                // release name.
                return String.valueOf(Build.VERSION.SDK_INT);
            case "platform":
                return DevicePlatform.getPlatformName();
            case "appVersion":
                return AppUtils.getAppVersionName();
            default:
                return null;
        }
    }
}
