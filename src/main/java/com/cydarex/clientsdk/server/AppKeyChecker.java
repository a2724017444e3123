/*
 * Checks only whether a key is present; both outcomes return a Result with a code, a message and a
 * null value.
 */
package com.cydarex.clientsdk.server;

import com.cydarex.clientsdk.bean.Result;

/**
 * Checks an AppKey with the SDK's licence server. That server is not reachable from this build, so
 * no key can be verified: every check is refused (an empty key with code 1, any other with code 2).
 */
public class AppKeyChecker {
    public static final int CODE_EMPTY_KEY = 1;
    public static final int CODE_NOT_VERIFIED = 2;

    public static Result<String> check(String appKey) {
        // Whitespace-only keys count as empty: "  " trims to "" and gets CODE_EMPTY_KEY.
        if (appKey == null || appKey.trim().isEmpty()) {
            return new Result<>(CODE_EMPTY_KEY, "AppKey is empty", null);
        }
        return new Result<>(CODE_NOT_VERIFIED, "AppKey could not be verified: no licence server", null);
    }
}
