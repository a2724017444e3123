/*
 * Holds one server's address and port, both as the strings handed to ServerManager.setCurServer.
 */
package com.drabefen.fastmeetingcloud.model.login;

/**
 * 链接中给出的一个私有服务器
 */
public class ServerParam {
    public String serverAddress;
    public String serverPort;

    public ServerParam(String serverAddress, String serverPort) {
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
    }
}
