package com.drabefen.fastmeetingcloud.model;

import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.onlinecall.model.NetParamsManager;
import com.drabefen.onlinecall.requestapi.IBossInfoHolder;

/**
 * 在线呼叫所需的登录信息：令牌、接口地址与呼叫服务地址。
 * 呼叫服务地址取 network.xml 的 onlineServerInterface；设置了系统属性 teldalix.signal
 * （如 ws://127.0.0.1:PORT）时改连该地址。
 */
public class OnlineHolder implements IBossInfoHolder {

    public static final String SIGNAL_SETTING = "teldalix.signal";

    @Override
    public String bossTokenHolder() {
        HttpLoginInfo info = GlobalData.getHttpLoginInfo();
        return info == null ? null : info.getAccessToken();
    }

    @Override
    public String bossBaseUrl() {
        return NetParamsManager.getInstance().getServerInterface();
    }

    @Override
    public boolean isUserLogin() {
        return GlobalData.isAccountLogin();
    }

    @Override
    public String onlineCallServerUrl() {
        String signal = System.getProperty(SIGNAL_SETTING);
        if (signal != null && !signal.trim().isEmpty()) {
            return signal.trim();
        }
        return NetParamsManager.getInstance().getOnlineServerInterface();
    }
}
