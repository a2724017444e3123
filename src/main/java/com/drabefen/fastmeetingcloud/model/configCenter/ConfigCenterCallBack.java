/*
 * Turns entrance-config results into a message for a UI Handler, using the what code and any extra
 * bundle given at construction.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;

/**
 * 把入口配置（配置中心地址）的结果作为消息发给界面的 Handler：
 * 数据中 isSuccess 为结果，成功时 server 为平台类型（public/private），address 为以 ";" 分隔的配置中心地址。
 */
public class ConfigCenterCallBack implements EntranceConfigNotify {

    private final Handler handler;
    private final int what;
    private final Bundle bundle;

    public ConfigCenterCallBack(Handler handler, int what) {
        this(handler, what, null);
    }

    public ConfigCenterCallBack(Handler handler, int what, Bundle bundle) {
        this.handler = handler;
        this.what = what;
        this.bundle = bundle;
    }

    @Override
    public void onEntranceConfigFailed(int errorCode) {
        Logger.info("ConfigCenter", "onEntranceConfigFailed result: " + errorCode);
        // Copies the base bundle for each result, so the shared one is never written to. errorCode
        // is added only on failure.
        Bundle data = bundle == null ? new Bundle() : new Bundle(bundle);
        data.putBoolean("isSuccess", false);
        data.putInt("errorCode", errorCode);
        send(data);
    }

    @Override
    public void onEntranceConfigRep(String platformType, String address) {
        Logger.info("ConfigCenter", "onEntranceConfigRep platformType: " + platformType + ". address: " + address);
        Bundle data = bundle == null ? new Bundle() : new Bundle(bundle);
        data.putBoolean("isSuccess", true);
        data.putString("server", platformType);
        // A null address is sent as an empty string, so readers of the message need no null check.
        data.putString("address", address == null ? "" : address);
        if (address != null && !address.isEmpty()) {
            // Only the first address is kept, so a;b stores a. This happens before sending, so the
            // handler can call obtainLocalConfig right away.
            ConfigModel.getInstance().setConfigCenterAddress(address.split(";")[0]);
        }
        send(data);
    }

    private void send(Bundle data) {
        // Without a handler the result is dropped, after it has been logged and, on success, after
        // the address has been stored.
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(what);
        message.setData(data);
        handler.sendMessage(message);
    }
}
