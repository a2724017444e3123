/*
 * Stand-in for the JsBridge library, X5 variant (not served): sends a handler's answer back.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
