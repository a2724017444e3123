/*
 * Stand-in for the MagicWindow deep-link SDK (cn.magicwindow, not served): init is accepted and
 * does nothing.
 */
package cn.magicwindow;

public class MagicWindowSDK {

    private MagicWindowSDK() {
    }

    public static void initSDK(MWConfiguration configuration) {
    }
}
