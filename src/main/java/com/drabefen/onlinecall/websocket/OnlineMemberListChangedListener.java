/*
 * Carries no data, so listeners must re-read the member list themselves.
 */
package com.drabefen.onlinecall.websocket;

public interface OnlineMemberListChangedListener {
    void onlineMemberListChanged();
}
