/*
 * Request body whose fields are set at construction. appkey comes from the manifest and version
 * from the app, and companyId may be null.
 */
package com.drabefen.manager.model.configCenter;

import com.drabefen.manager.util.AppUtils;
import com.drabefen.manager.util.ManifestUtils;

/**
 * 请求网络功能配置
 */
public class ConfigNetRequestDto {
    private final String appkey;
    private final String version;
    private final Integer companyId;

    public ConfigNetRequestDto(Integer companyId) {
        this.appkey = ManifestUtils.getUmsAppKey();
        this.version = AppUtils.getAppVersionName();
        this.companyId = companyId;
    }
}
