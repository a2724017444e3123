/*
 * Address query body. Its appkey, app version and platform name are captured once when the object
 * is created and are not updated afterwards.
 */
package com.drabefen.manager.model.configCenter;

import com.drabefen.manager.config.DevicePlatform;
import com.drabefen.manager.util.AppUtils;
import com.drabefen.manager.util.ManifestUtils;

/**
 * 向配置中心查询各服务的地址
 */
public class ServerAddressRequestDto {
    private final String appkey;
    private final String version;
    private final String platform;

    public ServerAddressRequestDto() {
        appkey = ManifestUtils.getUmsAppKey();
        version = AppUtils.getAppVersionName();
        platform = DevicePlatform.getPlatformName();
    }
}
