/*
 * Holds the statistics base URL, read from manifest meta-data, in a static field.
 */
package com.drabefen.fastmeetingcloud.util;

import android.os.Bundle;

/**
 * 统计服务的地址与应用信息（取自清单的 meta-data）
 */
public final class UmsUtils {

    private static String baseUrl = "";

    private UmsUtils() {
    }

    public static void initUMSData(Bundle metaData, String appVersion) {
        if (metaData == null) {
            // A null bundle leaves any earlier value in place.
            return;
        }
        Object url = metaData.get("UMS_BASE_URL");
        // String.valueOf also accepts non-string meta-data values; a missing key gives "".
        baseUrl = url == null ? "" : String.valueOf(url);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
