/*
 * Hides the soft keyboard for a view's window through the system InputMethodManager.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class AndroidUiHelper {

    private AndroidUiHelper() {
    }

    /**
     * 收起 view 所在窗口的软键盘
     */
    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips silently when the service is unavailable or no view is given; flag 0 sets no extra
        // hide conditions.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
