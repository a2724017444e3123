/*
 * Switches the server address and port used for login by editing the cached LoginParam and
 * NetworkParam in ConfDataContainer and then saving them. A server is either a chosen one, marked
 * by the setServerAddr and setServerPort flags, or the default one, where both flags are cleared.
 * A chosen server can also be recorded through ServerHelper. The newest recorded entry is what
 * resetServerByLastConfig and resetCurServer fall back to. The single instance is created eagerly.
 */
package com.drabefen.manager.server;

import android.text.TextUtils;

import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.util.List;

/**
 * @Description: 服务器管理类
 */

public class ServerManager {

    /**
     * Port used when the given port text is not a valid integer.
     */
    public static final String DEFAULT_PORT = "1089";
    private static ServerManager instance = new ServerManager();

    private boolean privateLinkAccountServer = false;

    private ServerManager() {

    }

    public static ServerManager getInstance() {
        return instance;
    }



    /**
     * 保存服务器的地址和端口
     *
     * @param serverAddress 服务器地址
     * @param serverPort    服务器端口
     */
    public void saveServerToGlobalAndLocal(String serverAddress, String serverPort) {

        setServer(serverAddress, serverPort, true);
    }

    public void setCurServer(String serverAddress, String serverPort) {

        // Applies the server for login without recording it in the saved list.
        setServer(serverAddress, serverPort, false);
    }


    /**
     * 保存服务器
     *
     * @param serverAddress 服务器的地址
     * @param serverPort    服务器的端口
     */
    private void setServer(String serverAddress, String serverPort, boolean needSave) {

        // An empty address or port leaves both the login cache and the saved list unchanged.
        if (TextUtils.isEmpty(serverAddress) || TextUtils.isEmpty(serverPort)) {
            return;
        }

        int port;
        try {
            port = Integer.parseInt(serverPort);
        } catch (NumberFormatException exc) {
            // A non-numeric port such as "abc" becomes 1089, and that number, not the original
            // text, is what gets saved.
            port = Integer.parseInt(DEFAULT_PORT);
        }

        saveServerToGlobalLoginParam(serverAddress, port);

        if(needSave) {
            ServerHelper.saveServer(serverAddress, String.valueOf(port));
        }

    }


    public void resetServerByLastConfig() {

        // The newest saved server is used only when the user flag is set and the list is not
        // empty; otherwise the default server is applied. It goes through setCurServer, so the
        // order of the list does not change.
        if(ServerHelper.isUserServerSetting() && ServerHelper.getSavedServers().size() != 0) {

            ServerParam serverParam = ServerHelper.getSavedServers().get(0);
            setCurServer(serverParam.mServerAddress, serverParam.mServerPort);

        } else {

            setCurDefaultFmServer();

        }
    }


    void setPrivateLinkAccountServer(boolean set) {
        privateLinkAccountServer = set;
    }



    /**
     * 把全局变量服务器信息改回当前默认的服务器
     */
    void resetCurServer() {
        if(isCurFMServer()) {
            setCurDefaultFmServer();
        } else {
            // Assumes at least one saved server exists, because get(0) on an empty list throws
            // IndexOutOfBoundsException.
            ServerParam serverParam = ServerHelper.getSavedServers().get(0);
            setCurServer(serverParam.mServerAddress, serverParam.mServerPort);
        }
    }




    private void saveServerToGlobalLoginParam(String lastServerAddr, int lastServerPort) {
        if (TextUtils.isEmpty(lastServerAddr) ||  lastServerPort < 0
                || lastServerPort > 65535) {
            // 设置的服务器地址和端口错误
            new Exception("参数不合法");
        }

        // Read-modify-write: each cached param is fetched, changed and put back before
        // saveLoginParamFromCache persists them. The login channel address is cleared each time.
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // 是否需要设置服务器地址
        loginParam.setServerAddr = true;
        // 设置登录通道地址
        loginParam.loginAddrLink = "";
        // 设置服务器地址
        loginParam.lastServerAddr = lastServerAddr;

        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);

        NetworkParam networkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
        // 设置服务器端口
        networkParam.setServerPort = true;
        networkParam.serverPort = lastServerPort;

        ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }


    public void setCurDefaultFmServer() {
        // 重置服务器配置信息
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // 不设置服务器地址用默认服务器地址
        loginParam.setServerAddr = false;
        // 设置登录通道地址
        loginParam.loginAddrLink = "";
        // The address is blanked as well as unflagged, so isCurFMServer sees setServerAddr as
        // false and returns true.
        loginParam.lastServerAddr = "";
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);

        NetworkParam networkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
        networkParam.setServerPort = false;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }


    public boolean isCurFMServer() {

        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();

        // A server counts as the default one either when no address is set or when the set address
        // is in the public cloud set from ServerConfig.
        if(! loginParam.setServerAddr) {
            return true;
        }

        if(ServerConfig.getPublicCloudSet(BaseApplication.getContext()).contains(
                loginParam.lastServerAddr)) {
            return true;
        } else {
            return false;
        }
    }



    public boolean isUserServerSetting() {
        return ServerHelper.isUserServerSetting();
    }

    public void setIsUserSetServer(boolean b) {
        ServerHelper.setUserServerSetting(b);
    }

    public List<ServerParam> getSavedServers() {
        return ServerHelper.getSavedServers();
    }

    public void deleteSavedServer(ServerParam item) {
        ServerHelper.deleteServer(item);
    }

}
