/*
 * Supplies the online call module with login details, reading them afresh on every call. The
 * access token comes from the stored HTTP login, the interface address from NetParamsManager, the
 * login state from GlobalData and the call server address from ServerConfig.
 */
package com.drabefen.fastmeetingcloud.model;

import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.onlinecall.model.NetParamsManager;
import com.drabefen.onlinecall.requestapi.IBossInfoHolder;

/**
 * 在线呼叫所需的登录信息：令牌、接口地址与呼叫服务地址。
 * 呼叫服务地址取配置中心下发的服务地址表（ONLINE_CALL_SERVER）。
 */
public class OnlineHolder implements IBossInfoHolder {

    @Override
    public String bossTokenHolder() {
        HttpLoginInfo info = GlobalData.getHttpLoginInfo();
        // Null when no account login info is stored.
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
        return ServerConfig.getAddress("ONLINE_CALL_SERVER");
    }
}
