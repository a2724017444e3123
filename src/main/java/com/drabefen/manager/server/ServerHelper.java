/*
 * Keeps up to three recently used servers in a static list, newest first, which is loaded from
 * shared preferences when the class initializes. saveServer moves an address to the front, trims
 * the oldest entry and rewrites the stored string, where each entry is stored as address,port
 * followed by a semicolon. The user-server flag is stored separately under its own key.
 */
package com.drabefen.manager.server;

import com.drabefen.log.Logger;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.util.ShareUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 保存服务器到本地的管理类
 *
 */

class ServerHelper {


    private static final int MAX_SAVE_SERVER = 3;

    private static String XML_SERVER_ADDRESS_AND_PORT = "server_address_and_port";
    private static String XML_USER_SERVER_SETTING = "server_auto_server_setting";
    /**
     * Read from preferences during class initialization, before any method here runs.
     */
    private static LinkedList<ServerParam> serverParams = getLocalServer();

    private static final String TAG = "ServerHelper";

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private ServerHelper() {
        throw new RuntimeException("do not allow to create ServerHelper instance");
    }


    /**
     * 保存服务器，配置文件和全局变量
     *
     * @param serverAddress 服务器地址
     * @param serverPort    服务器端口
     */
    static void saveServer(String serverAddress, String serverPort) {

        saveServerToList(serverAddress, serverPort);
        saveServerToLocal();
    }


    static void setUserServerSetting(boolean b) {
        ShareUtil.setShare(BaseApplication.getContext(), XML_USER_SERVER_SETTING, b);
    }

    static boolean isUserServerSetting() {
        return ShareUtil.getBoolean(BaseApplication.getContext(), XML_USER_SERVER_SETTING, false);
    }


    private static void saveServerToLocal() {
        StringBuilder value = new StringBuilder(256);
        // Entries are written newest first, so getLocalServer rebuilds them in the same order; for
        // example, two servers give "a,1089;b,80;".
        for (ServerParam serverParam : serverParams) {
            value.append(serverParam.mServerAddress)
                    .append(",")
                    .append(serverParam.mServerPort)
                    .append(";");
        }

        ShareUtil.setShare(BaseApplication.getContext(),
                XML_SERVER_ADDRESS_AND_PORT, value.toString());

    }

    private static LinkedList<ServerParam> getLocalServer() {
        String value = ShareUtil.getString(BaseApplication.getContext(),
                XML_SERVER_ADDRESS_AND_PORT, "");

        Logger.info(TAG, value);

        // An empty stored value splits into one empty piece, which yields a single field and is
        // skipped, so the list starts empty. Any piece with fewer than two fields is dropped the
        // same way.
        String[] tmp1 = value.split(";");

        LinkedList<ServerParam> lastServer = new LinkedList<>();

        for (String tmp2 : tmp1) {
            String[] item = tmp2.split(",");
            if (item.length >= 2) {
                lastServer.add(new ServerParam(item[0], item[1]));
            }
        }
        return lastServer;
    }

    private static void saveServerToList(String serverAddress, String serverPort) {
        ServerParam serverParam = new ServerParam(serverAddress, serverPort);

        // Removing before adding keeps an address from appearing twice; whether an existing entry
        // matches depends on ServerParam's equality.
        serverParams.remove(serverParam);
        serverParams.offerFirst(serverParam);

        // With MAX_SAVE_SERVER at 3, adding a fourth distinct server drops the oldest entry from
        // the tail.
        if (serverParams.size() > MAX_SAVE_SERVER) {
            serverParams.pollLast();
        }
    }

    static List<ServerParam> getSavedServers() {

        // Returns a copy, so callers cannot change the stored list through it.
        return new ArrayList<>(serverParams);
    }


    static void deleteServer(ServerParam item) {
        serverParams.remove(item);
    }

}
