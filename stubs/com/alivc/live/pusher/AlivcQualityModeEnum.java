/*
 * Stand-in for the Aliyun live pusher (not served): how the bit rate is chosen (custom: the config's bit rates).
 */
package com.alivc.live.pusher;

public enum AlivcQualityModeEnum {
    /**
     * Only QM_CUSTOM here; the Aliyun pusher also has resolution-first and fluency-first modes.
     */
    QM_CUSTOM
}
