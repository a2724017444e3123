/*
 * Logs an account in through the conference layer, trying each configured server in list order. A
 * call to login points the shared ServerManager at server 0, builds a fresh AccountConfState and
 * waits for its onLoginResult. A failure moves on to the next server, so only the last server's
 * error reaches the caller. The single instance holds the server list and the one live
 * AccountConfState, which a new attempt and cancelLogin both discard through release. On success
 * the account is written into the cached LoginParam and saved.
 */
package com.drabefen.fastmeetingcloud.model.login;

import com.drabefen.manager.server.ServerManager;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.AccountConfState;
import com.drabefen.nativeapi.interfaces.AccountConfStateNotify;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 私有服务器上的帐号登录：由会议服务器验证帐号。
 * 给出了多个服务器时（链接登录），依次尝试，直到有一个登录成功。
 */
public class AccountLoginManager {

    private static final AccountLoginManager INSTANCE = new AccountLoginManager();

    /**
     * Replaced as a whole by setServers; when it is empty, login just uses whatever server
     * ServerManager already has.
     */
    private List<ServerParam> servers = new ArrayList<>();
    private AccountConfState confState;

    private AccountLoginManager() {
    }

    public static AccountLoginManager getInstance() {
        return INSTANCE;
    }

    public void setServers(List<ServerParam> servers) {
        // Copied, so later changes to the caller's list do not alter the order being tried.
        this.servers = servers == null ? new ArrayList<>() : new ArrayList<>(servers);
    }

    public void login(String userName, String password, OnLoginCallback callback) {
        login(userName, password, callback, 0);
    }

    private void login(String userName, String password, OnLoginCallback callback, int serverIndex) {
        // With an empty list no server is switched, and a failure then goes straight to
        // onLoginFailed, since 0 + 1 is not less than 0.
        if (serverIndex < servers.size()) {
            ServerParam server = servers.get(serverIndex);
            ServerManager.getInstance().setCurServer(server.serverAddress, server.serverPort);
        }
        // Drops the previous attempt's state before the next server is tried.
        release();
        confState = new AccountConfState(new AccountConfStateNotify() {
            @Override
            public void onLoginResult(int result) {
                if (result == 0) {
                    saveLoginParam(userName, password);
                    callback.onLoginSuccess();
                } else if (serverIndex + 1 < servers.size()) {
                    login(userName, password, callback, serverIndex + 1);
                } else {
                    callback.onLoginFailed(result);
                }
            }

            @Override
            public void onRoomList(RoomInfo[] rooms) {
            }

            @Override
            public void onCreateRoomResult(int result, RoomInfo room) {
            }
        });
        confState.login(userName, password);
    }

    /**
     * 登录成功后记下帐号，进入会议室时按帐号验证
     */
    private static void saveLoginParam(String userName, String password) {
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        param.lastUserName = userName;
        param.userPassword = password;
        param.userLoginType = 1;
        param.loginWithUnRegister = false;
        // The cache is updated first and then persisted; saving before setting would write the old
        // values.
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * 取消正在进行的登录，完成后执行 onCanceled
     */
    public void cancelLogin(Runnable onCanceled) {
        release();
        if (onCanceled != null) {
            onCanceled.run();
        }
    }

    private void release() {
        if (confState != null) {
            confState.release();
            confState = null;
        }
    }

    public interface OnLoginCallback {
        void onLoginSuccess();

        void onLoginFailed(int errorCode);
    }
}
