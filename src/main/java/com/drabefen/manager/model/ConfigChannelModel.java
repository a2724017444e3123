/*
 * Wraps the ConfigChannel singleton. It writes key/value settings through to the channel and
 * remembers in configMap which keys were set here. getConfigMap reads the current value of each
 * remembered key back from the channel, not from configMap. Local settings with conditions go
 * straight to the channel and are not tracked.
 */
package com.drabefen.manager.model;

import com.drabefen.nativeapi.adaptor.LocalConfig;
import com.drabefen.nativeapi.interfaces.ConfigChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigChannelModel {

    public static ConfigChannelModel instance = null;
    ConfigChannel configChannel = ConfigChannel.getInstance();

    private ConfigChannelModel() {

    }

    public static ConfigChannelModel getInstance() {
        if (instance == null) {
            instance = new ConfigChannelModel();
        }
        return instance;
    }

    /**
     * 保存配置信息
     */
    private Map<String, String> configMap = null;
    /**
     * Stores the caller's map itself, so later setConfig and remove calls also change that map.
     */
    public void setConfigByMap(Map<String, String> configMap) {
        Set<String> keys = configMap.keySet();
        for (String k: keys) {
            String value = configMap.get(k);
            configChannel.set(k, value);
        }
        this.configMap = configMap;
    }

    public void setLocalConfig(List<LocalConfig> localConfigList) {
        for (int i = 0; i < localConfigList.size(); i++) {
            LocalConfig localConfig = localConfigList.get(i);
            // Each value of each entry becomes one localSet call under that entry's code.
            for (int j = 0; j < localConfig.getValues().size(); j++) {
                LocalConfig.Value value = (LocalConfig.Value) localConfig.getValues().get(j);
                configChannel.localSet(localConfig.getCode(), value.getConditions(), value.getValue());
            }
        }
    }

    public void setConfig(String key, String value) {
        configChannel.set(key, value);
        if(configMap==null){
            configMap = new HashMap<>();
        }
        if(configMap.containsKey(key)){
            configMap.remove(key);
        }
        configMap.put(key,value);
    }

    public Map<String, String> getConfigMap() {
        // Null before anything has been set or after clear; it can be empty if every tracked key
        // was removed.
        if(configMap ==null)return null;
        Map<String, String> map = new HashMap<>();
        for(String key: configMap.keySet()){
            // Values are read live, so a key set here and later changed directly in the channel
            // returns the changed value.
            map.put(key,configChannel.get(key));
        }
        return map;
    }
    public String getConfigValue(String code){
        return configChannel.get(code);
    }

    public void remove(String key) {
        configChannel.remove(key);
        if (configMap != null) {
            configMap.remove(key);
        }
    }

    public void clear() {
        // Clears the whole channel, not only the keys tracked here.
        configChannel.clear();
        configMap = null;
    }

    /**
     * Drops the singleton and the tracked keys but leaves the channel's values; the next
     * getInstance builds a new object.
     */
    public void release() {
        instance = null;
        configMap = null;
    }

}
