/*
 * Singleton that passes the local config as JSON text to and from callers and as ConfigLocalDto to
 * and from the manager model, converting with Gson in each direction.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

import com.google.gson.Gson;
import com.drabefen.manager.model.configCenter.ConfigLocalDto;

/**
 * 本地功能配置（旧接口）：以 JSON 文本读写配置文件，实际的读写与请求由
 * {@link com.drabefen.manager.model.configCenter.ConfigModel} 完成。
 */
public class ConfigModel {

    private static final ConfigModel INSTANCE = new ConfigModel();

    private final com.drabefen.manager.model.configCenter.ConfigModel model =
            com.drabefen.manager.model.configCenter.ConfigModel.getInstance();
    /**
     * Empty until ConfigCenterCallBack stores a received address, which only same-package code can
     * do.
     */
    private String configCenterAddress = "";

    private ConfigModel() {
    }

    public static ConfigModel getInstance() {
        return INSTANCE;
    }

    void setConfigCenterAddress(String address) {
        configCenterAddress = address;
    }

    /**
     * 向入口配置给出的配置中心请求本地功能配置
     */
    public void obtainLocalConfig() {
        // Uses whatever address is stored at call time, so it should follow a successful
        // entrance-config result.
        model.obtainLocalConfig(configCenterAddress);
    }

    /**
     * @return 本地配置文件的 JSON 文本；没有文件时为 null
     */
    public String getLocalConfigFromFile() {
        ConfigLocalDto dto = model.getLocalConfigFromFile();
        // Serializes the DTO back to JSON text; a null DTO passes through as null.
        return dto == null ? null : new Gson().toJson(dto);
    }

    public void setToFrameCore(String localConfig) {
        // Null or empty text is ignored; any other text goes to Gson, which throws on malformed
        // JSON.
        if (localConfig == null || localConfig.isEmpty()) {
            return;
        }
        model.setToFrameCore(new Gson().fromJson(localConfig, ConfigLocalDto.class));
    }

    public void freshFeatureVersion() {
        model.freshFeatureVersion();
    }
}
