/*
 * Stand-in for the Aliyun live pusher (not served): an error the pusher reports.
 */
package com.alivc.live.pusher;

public class AlivcLivePushError {
    /** The push URL is not an rtmp:// URL. */
    public static final AlivcLivePushError INVALID_URL = new AlivcLivePushError(-1, "push url is not rtmp://");

    private final int code;
    private final String msg;

    public AlivcLivePushError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
