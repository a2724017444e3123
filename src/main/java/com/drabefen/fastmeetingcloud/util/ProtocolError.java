/*
 * Turns a login or room-entry error code into a user-facing string resource.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;

import com.drabefen.fastmeetingcloud.R;

/**
 * 登录与进房错误码对应的提示
 */
public final class ProtocolError {

    private ProtocolError() {
    }

    public static String switchResult(Context context, int errorCode) {
        switch (errorCode) {
            case 400:
            case 8449:
                return context.getString(R.string.fsmeeting_error_account_password);
            case 8450:
                return context.getString(R.string.fsmeeting_error_room_not_exist);
            case 8469:
                return context.getString(R.string.fsmeeting_error_room_no_right);
            case 8451:
                return context.getString(R.string.fsmeeting_error_room_full);
            case 2001:
            // -1 is also the code HttpSender passes for network failures and unbuildable URLs, so
            // those show the network message.
            case -1:
            case -47:
                return context.getString(R.string.RESULT_NET_ERROR);
            default:
                // Any other code is formatted into the generic message; for example, 8452 yields
                // fsmeeting_error_other with 8452 filled in.
                return context.getString(R.string.fsmeeting_error_other, errorCode);
        }
    }
}
