/* Stand-in for the native meeting engine (not served): asks the meeting server the engine logs in to
 * for the address of its config centre. With no server set (LoginParam.setServerAddr false) the
 * engine logs in to its built-in server, the public cloud, which answers "public" and its config
 * centre; a server the user set is an older private server without one, so the request is answered
 * with a failure. */
package com.drabefen.nativeapi.interfaces;

public class EntranceConfig {
    /** the server knows no config centre */
    public static final int RESULT_NO_CONFIG_CENTER = 2;
    /** the public cloud's config centre (the host setting com.teldalix.common.HostMap points it at this machine) */
    static final String PUBLIC_CONFIG_CENTER = "https://config.hst.example";

    private EntranceConfigNotify notify;
    private Runnable pending;

    public void requestEntranceConfig(EntranceConfigNotify notify) {
        this.notify = notify;
        final MeetingCore core = MeetingCore.getInstance();
        final boolean publicCloud = !ConfDataContainer.getInstance().getLoginInfoFromCache().setServerAddr;
        pending = () -> {
            EntranceConfigNotify n = EntranceConfig.this.notify;
            if (n != null && core.isInitialized() && publicCloud) {
                n.onEntranceConfigRep("public", PUBLIC_CONFIG_CENTER);
            } else if (n != null) {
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
