/*
 * Fetches configuration from a config center over HTTP and keeps it in two places: a serialized
 * ConfigLocalDto cached in localConfig.txt under the config directory, and ConfigChannelModel.
 * obtainConfigAddress starts with the first config-center address, moves to the next one on
 * failure while isCurFMServer() is false, and writes the returned server addresses to
 * ServerConfig. obtainNetConfig replaces the channel's net config, while obtainLocalConfig
 * refreshes local features only when the response is not marked latest. The singleton registers a
 * ConfigGetDeviceParam with ConfigChannel once, when it is constructed.
 */
package com.drabefen.manager.model.configCenter;

import com.google.gson.Gson;
import com.drabefen.http.AnalyticHttpRequest;
import com.drabefen.http.base.BaseHttpRequest;
import com.drabefen.log.Logger;
import com.drabefen.manager.Process.ProcessTask;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.manager.model.ConfigChannelModel;
import com.drabefen.manager.server.ServerManager;
import com.drabefen.manager.util.IoUtils;
import com.drabefen.manager.util.SDUtils;
import com.drabefen.nativeapi.adaptor.LocalConfig;
import com.drabefen.nativeapi.interfaces.ConfigChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigModel {

    private static ConfigModel instance;

    public static final String FSMEETING_CONFIG_LOCAL_FILE_NAME = "localConfig.txt";

    /**
     * Feature codes from the most recent setToFrameCore call that got past its null checks.
     * testConfigLocal reads them.
     */
    private List<String> keyList = new ArrayList<String>();

    /**
     * Shared by every obtainLocalConfig call. HTTP failures are ignored, so the cached file and
     * the channel stay as they were.
     */
    private BaseHttpRequest.HttpResult localConfigCallback = new BaseHttpRequest.HttpResult() {

        @Override
        public void onSuccess(String url, String result) {
            try {
                ConfigLocalResultDto configResult = new Gson().fromJson(result, ConfigLocalResultDto.class);
                Logger.info("Config","Server Get " + result);
                // A parse error or a null result throws into the catch and is only logged. The
                // file is written before the channel is updated, so both get the same DTO.
                if (!configResult.getResult().isLatest()) {
                    setLocalConfigToFile(configResult.getResult());
                    setToFrameCore(configResult.getResult());
                }
            } catch (Exception e) {
                Logger.info("ConfigModel","catch exception "+ e.getMessage());
            }
        }

        @Override
        public void onFailure(String url, int errorCode, String errorMsg) {

        }
    };

    /**
     * The first call runs the constructor, which registers the device-param provider.
     */
    public static ConfigModel getInstance(){
        if(instance == null){
            instance = new ConfigModel();
        }
        return instance;
    }

    private ConfigModel(){
        ConfigChannel.getInstance().setPropInquiryInterface(new ConfigGetDeviceParam());
    }

    /**
     * 在文件中获取本地配置信息
     */
    public ConfigLocalDto getLocalConfigFromFile() {
        String filePath = SDUtils.getConfigDir() + File.separator + FSMEETING_CONFIG_LOCAL_FILE_NAME;
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        // Stays null if readObject throws or the stored object is not a ConfigLocalDto. Callers
        // therefore get null both for a missing file and for an unreadable one.
        ConfigLocalDto tmpConfig = null;
        try {
            tmpConfig = (ConfigLocalDto) IoUtils.readObject(file);

        } catch (Exception e) {
            Logger.error("ConfigModel", "catch Exception\n" + e.getMessage());
        }

        return tmpConfig;
    }

    /**
     * 将本地配置信息缓存到文件中
     */
    public void setLocalConfigToFile(ConfigLocalDto localConfig) {
        // A null argument leaves any existing cache file untouched.
        if (null == localConfig) {
            return;
        }

        String filePath = SDUtils.getConfigDir() + File.separator + FSMEETING_CONFIG_LOCAL_FILE_NAME;
        File file = new File(filePath);
        // The old file is deleted before writing, so its contents are gone even if writeObject
        // then throws. That exception is only logged.
        if (file.exists()) {
            file.delete();
        }

        try {
            IoUtils.writeObject(localConfig, file);

        } catch (Exception e) {
            Logger.error("ConfigModel", "catch Exception\n" + e.getMessage());
        }
    }

    /**
     * 向配置中心请求本地配置信息
     */
    public void obtainLocalConfig(String configCenter) {
        AnalyticHttpRequest httpRequest = new AnalyticHttpRequest();
        // Sends a default-constructed request DTO. The response arrives in localConfigCallback.
        ConfigLocalRequestDto request = new ConfigLocalRequestDto();
        httpRequest.getLocalConfigFromConfigCenter(localConfigCallback, request, configCenter);
    }

    public void obtainConfigAddress(String[] addresses, ProcessTask task){
        // With a null or empty array nothing is sent and the task is never completed.
        if(addresses == null || addresses.length <= 0) return;
        AnalyticHttpRequest httpRequest = new AnalyticHttpRequest();
        ServerAddressRequestDto serverAddressRequestDto = new ServerAddressRequestDto();
        // Only addresses[0] is tried here. The callback keeps the array and moves on to later
        // entries itself.
        httpRequest.getServerAddress( new GetConfigAddressCallBack(addresses, task), serverAddressRequestDto, addresses[0]);
    }

    public void obtainNetConfig(ProcessTask processTask, ConfigNetRequestDto request, String config) {
        AnalyticHttpRequest httpRequest = new AnalyticHttpRequest();
        httpRequest.getNetConfigFromConfigCenter(new ConfigNetCallback(processTask), request, config);
    }

    /**
     * Completes its task with true after the parsed map is applied to ConfigChannelModel. It
     * completes with false and the exception message on a parse error, or the HTTP error message
     * on failure.
     */
    class ConfigNetCallback implements BaseHttpRequest.HttpResult {
        ProcessTask task;

        public ConfigNetCallback(ProcessTask processTask) {
            task = processTask;
        }

        @Override
        public void onSuccess(String url, String result) {
            try {
                Gson gson1 = new Gson();
                ConfigNetResultDto configResultDto = gson1.fromJson(result, ConfigNetResultDto.class);
                Logger.info("Config", "Set " + gson1.toJson(configResultDto.resultToMap()));
                // clear() runs before setConfigByMap, so the map from this response is applied to
                // an emptied model.
                ConfigChannelModel.getInstance().clear();
                ConfigChannelModel.getInstance().setConfigByMap(configResultDto.resultToMap());
                if (task != null) {
                    task.complete(true, "");
                }
            } catch (Exception e) {
                Logger.error("Config", "Set " + e.getMessage());
                task.complete(false, e.getMessage());
            }
        }

        @Override
        public void onFailure(String url, int errorCode, String errorMsg) {
            task.complete(false, errorMsg);
            Logger.error("Config", "Set " + errorMsg);
        }
    }

    /** 缓存特性，用于同时设置 给帧 */
    public void setToFrameCore(ConfigLocalDto configLocalResultDto) {
        // A null DTO or null features returns before keyList is cleared, so the previous keys are
        // kept.
        if (configLocalResultDto == null)
            return;
        Map<String, List<ConfigLocalDto.ConditionAndValue>> features = configLocalResultDto.getFeatures();
        if (features == null)
            return;

        keyList.clear();

        // Builds a log string only, with unquoted keys and a trailing comma. Code "a" with one
        // value 1.0 under condition os=x logs as {a:[{ conditions:{os:x,}, value:1.0},],}.
        StringBuilder jsonBuilder = new StringBuilder("{");
        List<LocalConfig> localConfigs = new ArrayList<LocalConfig>();
        for (String code : features.keySet()) {
            jsonBuilder.append(code);
            jsonBuilder.append(":[");
            keyList.add(code);
            LocalConfig localConfig = new LocalConfig();
            localConfig.setCode(code);
            List<LocalConfig.Value> localConfigValues = new ArrayList<LocalConfig.Value>();
            for (ConfigLocalDto.ConditionAndValue cv : features.get(code)) {
                jsonBuilder.append("{ conditions:{");
                LocalConfig.Value value = new LocalConfig.Value();
                String valueStr = cv.getValue().toString();

                // A whole-number Double is sent as integer text, so 3.0 becomes "3". 2.5 truncates
                // to 2, differs by 0.5 and stays "2.5". 1e10 saturates intValue to
                // Integer.MAX_VALUE, differs by far more than 1e-11 and stays "1.0E10".
                if (cv.getValue() instanceof Double) {
                    Double tempValue = (Double) cv.getValue();
                    int intVal = tempValue.intValue();
                    if (Math.abs(tempValue - intVal) < 1e-11) {
                        valueStr = String.valueOf(intVal);
                    }
                }
                value.setValue(valueStr);
                Map<String, String> conditionMap = cv.getConditions();
                // The array is sized to the map and filled in the map's iteration order through i.
                LocalConfig.Condition[] conditions = new LocalConfig.Condition[conditionMap.size()];
                int i = 0;
                for (String cmKey : conditionMap.keySet()) {
                    conditions[i] = new LocalConfig.Condition();
                    conditions[i].setValue(conditionMap.get(cmKey));
                    conditions[i].setProperty(cmKey);
                    i ++ ;
                    jsonBuilder.append(cmKey);
                    jsonBuilder.append(":");
                    jsonBuilder.append(conditionMap.get(cmKey));
                    jsonBuilder.append(",");
                }
                jsonBuilder.append("}, value:");
                // The log uses the raw value, so 3.0 logs as "3.0" while the channel gets "3".
                jsonBuilder.append(cv.getValue().toString());
                jsonBuilder.append("},");
                value.setConditions(conditions);
                localConfigValues.add(value);
            }
            jsonBuilder.append("],");
            localConfig.setValues(localConfigValues);
            localConfigs.add(localConfig);
        }
        Logger.info("Config","Local Set " + jsonBuilder + "}");
        // The complete list is handed over in one call, after every feature code has been
        // converted.
        ConfigChannelModel.getInstance().setLocalConfig(localConfigs);
    }

    public void testConfigLocal() {
        // Logs, for each key from the last setToFrameCore, what ConfigChannel.localGet returns for
        // it.
        for (String key : keyList) {
            Logger.info("Config", "Local Get: "+key+":"+ConfigChannel.getInstance().localGet(key));
        }
    }

    public void freshFeatureVersion() {
        // Rewrites the cached file with featureVersion set to 0. Nothing happens when there is no
        // readable cache file.
        ConfigLocalDto localConfig = getLocalConfigFromFile();
        if(localConfig == null){
            return;
        }
        localConfig.setFeatureVersion(0);
        setLocalConfigToFile(localConfig);
    }

    public int getFeatureVersion() {
        // Returns 0 both when no readable cache exists and when the stored version is 0.
        ConfigLocalDto localConfig = getLocalConfigFromFile();
        if (localConfig == null){
            return 0;
        }
        return localConfig.getFeatureVersion();
    }

    class GetConfigAddressCallBack implements BaseHttpRequest.HttpResult {
        ProcessTask task;
        String[] addresses;
        /**
         * Position in addresses currently being tried. One instance is reused across retries, so
         * the index carries over.
         */
        int index = 0;
        public GetConfigAddressCallBack(String[] addresses, ProcessTask processTask){
            this.addresses = addresses;
            task = processTask;
        }

        @Override
        public void onSuccess(String url, String result) {
            Logger.info("ConfigCenter", result);
            try{
                ServerAddressResultDto serverAddressResultDto = new Gson().fromJson(result, ServerAddressResultDto.class);
                Map<String, String> addMap = new HashMap<>();
                // A null result list throws here and completes the task with false. Entries
                // without addresses are skipped, only the first url of each type is kept, and a
                // later entry with the same type overwrites an earlier one.
                for(ServerAddressResultDto.Result  resultItem : serverAddressResultDto.getResult()){
                    if(resultItem.getAddresses() == null || resultItem.getAddresses().size() < 1) continue;
                    addMap.put(resultItem.getType(), resultItem.getAddresses().get(0).getUrl());
                }
                ServerConfig.updateAddress(BaseApplication.getContext(), addMap);
            }catch (Exception e){
                e.printStackTrace();
                task.complete(false, e.getMessage());
                return;
            }
            if(task != null){
                // Reports which config-center address answered. If addresses[0] failed and
                // addresses[1] succeeded, index is 1 and addresses[1] is passed.
                task.complete(true, "" , addresses[index]);
            }
        }

        @Override
        public void onFailure(String url, int errorCode, String errorMsg) {
            // 尝试下一个配置中心地址
            if(!ServerManager.getInstance().isCurFMServer() && addresses != null && addresses.length > index+1){
                index += 1;
                AnalyticHttpRequest analyticHttpRequest = new AnalyticHttpRequest();
                // Passing this keeps the advanced index for the next response.
                analyticHttpRequest.getServerAddress(this,  new ServerAddressRequestDto() ,addresses[index]);
                return;
            }
            Logger.info("ConfigCenter", "getServerAddressCallback errorCode: " + errorCode);
            if(task != null){
                task.complete(false, errorMsg);
            }
        }
    }
}
