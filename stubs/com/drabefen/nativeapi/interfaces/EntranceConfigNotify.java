/* Stand-in for the native meeting engine (not served): the reply to an entrance-config request. */
package com.drabefen.nativeapi.interfaces;

public interface EntranceConfigNotify {
    void onEntranceConfigFailed(int errorCode);

    void onEntranceConfigRep(String platformType, String address);
}
