/*
 * Stand-in for the Aliyun live pusher (not served): how the preview fills its view.
 */
package com.alivc.live.pusher;

public enum AlivcPreviewDisplayMode {
    /**
     * Only aspect-fit here; the Aliyun pusher also has fill and scale modes.
     */
    ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT
}
