/*
 * Stand-in for the JsBridge library, X5 variant (not served): handles one named message from JS.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
