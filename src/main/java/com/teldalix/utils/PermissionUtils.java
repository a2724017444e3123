/*
 * Opens this app's page in the system settings for result, so the calling screen can check
 * permissions again when it returns.
 */
package com.teldalix.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings so the user can grant a refused permission. The
 * settings page is started for result with request code 10012.
 */
public class PermissionUtils {

    public static final int REQUEST_CODE_SETTING = 10012;

    public static void startSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" Uri with the app's own package name selects which app's details page opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_CODE_SETTING);
    }
}
