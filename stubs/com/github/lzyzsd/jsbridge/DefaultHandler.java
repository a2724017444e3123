/*
 * Stand-in for the JsBridge library, X5 variant (not served): takes messages that name no
 * registered handler and answers them with an empty response, so the page's callback runs.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
