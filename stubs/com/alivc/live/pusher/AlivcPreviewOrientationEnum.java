/*
 * Stand-in for the Aliyun live pusher (not served): the orientation the pusher captures in.
 */
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
    /**
     * Only this orientation here; the Aliyun pusher also has portrait and the other landscape.
     */
    ORIENTATION_LANDSCAPE_HOME_RIGHT
}
