/*
 * Stand-in for the Aliyun live pusher (not served): the pushed video's frame rate.
 */
package com.alivc.live.pusher;

public enum AlivcFpsEnum {
    /**
     * Only FPS_25 here; the Aliyun pusher's enum offers several frame rates.
     */
    FPS_25
}
