/*
 * Looks up application meta-data in the manifest by key. It returns the value as text, or an empty
 * string when the context, the bundle or the key is missing or the lookup fails.
 */
package com.drabefen.manager.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.drabefen.manager.application.BaseApplication;

/**
 * 读取清单文件中的 meta-data
 */
public final class ManifestUtils {

    private ManifestUtils() {
    }

    public static String getUmsAppKey() {
        return getMetaData("UMS_APPKEY");
    }

    public static String getAnalysisBaseUrl() {
        return getMetaData("ANALYSIS_BASE_URL");
    }

    private static String getMetaData(String key) {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return "";
        }
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta == null || meta.get(key) == null) {
                return "";
            }
            // String.valueOf also turns numeric or boolean meta-data into text, so an integer 5
            // comes back as "5".
            return String.valueOf(meta.get(key));
        } catch (Exception e) {
            return "";
        }
    }
}
