/*
 * Holds a server address and port as strings and gives them value equality, so two instances with
 * the same text compare and hash alike and can serve as keys in hash-based collections.
 */
package com.drabefen.manager.server;

/**
 * 保存的服务器地址与端口
 */
public class ServerParam {
    public String mServerAddress;
    public String mServerPort;

    public ServerParam(String serverAddress, String serverPort) {
        this.mServerAddress = serverAddress;
        this.mServerPort = serverPort;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServerParam)) {
            return false;
        }
        ServerParam other = (ServerParam) o;
        // String.valueOf turns a null field into the text "null", so two null addresses match here
        // instead of throwing.
        return String.valueOf(mServerAddress).equals(String.valueOf(other.mServerAddress))
                && String.valueOf(mServerPort).equals(String.valueOf(other.mServerPort));
    }

    @Override
    public int hashCode() {
        return String.valueOf(mServerAddress).hashCode() * 31 + String.valueOf(mServerPort).hashCode();
    }
}
