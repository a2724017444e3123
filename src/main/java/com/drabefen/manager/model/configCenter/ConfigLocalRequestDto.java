/*
 * Request body whose fields are captured once at construction. featureVersion is whatever
 * ConfigModel reports at that moment.
 */
package com.drabefen.manager.model.configCenter;

import com.drabefen.manager.util.AppUtils;
import com.drabefen.manager.util.ManifestUtils;

/**
 * 请求本地功能配置；带上本地配置的版本，服务端据此判断是否已是最新
 */
public class ConfigLocalRequestDto {
    private final String appkey;
    private final String version;
    private final int featureVersion;

    public ConfigLocalRequestDto() {
        appkey = ManifestUtils.getUmsAppKey();
        version = AppUtils.getAppVersionName();
        featureVersion = ConfigModel.getInstance().getFeatureVersion();
    }
}
