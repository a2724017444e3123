/*
 * Stand-in for the MagicWindow deep-link SDK (cn.magicwindow, not served): the answer of the
 * deferred deep-link check.
 */
package cn.magicwindow.mlink;

import android.content.Context;

public interface YYBCallback {

    void onFailed(Context context);

    void onSuccess();
}
