/*
 * Turns the native layer's entrance-config outcome into a completion of the ProcessTask passed in
 * at construction. A failure completes the task with false and the numeric result as text. A reply
 * completes it with true, the raw address string and its semicolon-split parts. First, if the
 * platform type is "public" and isCurFMServer() is false, the cached login's lastServerAddr is
 * registered as a public cloud server.
 */
package com.drabefen.manager.model.configCenter;

import com.drabefen.log.Logger;
import com.drabefen.manager.Process.ProcessTask;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.manager.server.ServerManager;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;

public class ConfigCenterCallBack implements EntranceConfigNotify {

    public static final String CONFIG_CENTER_ADDRESS = "address";

    ProcessTask processTask;

    public ConfigCenterCallBack(ProcessTask processTask) {
        this.processTask = processTask;
    }

    @Override
    public void onEntranceConfigFailed(int result) {
        Logger.info("ConfigCenter", "onEntranceConfigFailed result: " + result);
        // The code is passed only as text, so a result of 404 reaches the task as "404".
        processTask.complete(false , "" + result);
    }

    @Override
    public void onEntranceConfigRep(String platformType, String address) {
        Logger.info("ConfigCenter", "onEntranceConfigRep platformType: " + platformType + ". address: " + address);
        if("public".equals(platformType) && !ServerManager.getInstance().isCurFMServer()){
            LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
            ServerConfig.addPublicCloudServer(BaseApplication.getContext(), loginParam.lastServerAddr);
        }
        // "a;b" splits into ["a","b"]. A string with no semicolon gives a one-element array that
        // holds the whole string.
        String[] addressArray = address.split(";");
        processTask.complete(true,address,addressArray);
    }
}
