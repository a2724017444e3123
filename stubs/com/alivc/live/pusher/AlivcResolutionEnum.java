/*
 * Stand-in for the Aliyun live pusher (not served): the pushed video's resolution.
 */
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    /**
     * Only 540p here; the Aliyun pusher's enum offers several resolutions.
     */
    RESOLUTION_540P
}
