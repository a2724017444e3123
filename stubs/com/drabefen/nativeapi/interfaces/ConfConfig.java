/* Stand-in for the native meeting engine (not served): the engine's saved configuration (login and network parameters, client config). */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;

public class ConfConfig {
    private static final ConfConfig INSTANCE = new ConfConfig();

    private LoginParam savedLoginParam = new LoginParam();
    private NetworkParam savedNetworkParam = new NetworkParam();
    private final ClientConfig clientConfig = new ClientConfig();
    private String deviceId;

    private ConfConfig() {
    }

    public static ConfConfig getInstance() {
        return INSTANCE;
    }

    public synchronized LoginParam readLoginParam() {
        return savedLoginParam.copy();
    }

    public synchronized NetworkParam readNetworkParam() {
        return savedNetworkParam.copy();
    }

    public synchronized ClientConfig readClientConfig() {
        return clientConfig;
    }

    public synchronized void setDeviceID(String deviceId) {
        this.deviceId = deviceId;
    }

    synchronized String getDeviceID() {
        return deviceId;
    }

    synchronized void save(LoginParam loginParam, NetworkParam networkParam) {
        if (loginParam != null) {
            savedLoginParam = loginParam.copy();
        }
        if (networkParam != null) {
            savedNetworkParam = networkParam.copy();
        }
    }
}
