/*
 * Callee answers arrive as raw JSON, with one method per outcome. Parsing the JSON is left to the
 * implementer.
 */
package com.drabefen.onlinecall.websocket;

import org.json.JSONObject;

/**
 * 被叫方对呼叫的应答
 */
public interface CallResponseListener {
    void onCallAccepted(JSONObject json);

    void onCallRefused(JSONObject json);

    void onReceiverBusy(JSONObject json);

    void onCallNumberNonexistent(JSONObject json);
}
