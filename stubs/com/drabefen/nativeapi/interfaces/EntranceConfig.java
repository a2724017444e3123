/* Stand-in for the native meeting engine (not served): asks the meeting server for the address of its config centre. The
 * stand-in server has no config centre, so the request is answered with a failure. */
package com.drabefen.nativeapi.interfaces;

public class EntranceConfig {
    /** the server knows no config centre */
    public static final int RESULT_NO_CONFIG_CENTER = 2;

    private EntranceConfigNotify notify;
    private Runnable pending;

    public void requestEntranceConfig(EntranceConfigNotify notify) {
        this.notify = notify;
        final MeetingCore core = MeetingCore.getInstance();
        pending = () -> {
            EntranceConfigNotify n = EntranceConfig.this.notify;
            if (n != null) {
                n.onEntranceConfigFailed(core.isInitialized() ? RESULT_NO_CONFIG_CENTER
                        : MeetingCore.RESULT_NOT_INITIALIZED);
            }
        };
        core.post(pending, MeetingCore.STEP_DELAY_MS);
    }

    public void release() {
        if (pending != null) {
            MeetingCore.getInstance().handler().removeCallbacks(pending);
            pending = null;
        }
        notify = null;
    }
}
