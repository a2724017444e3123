/*
 * Reads facts about the app through the global application context: the display label, the version
 * name and a language code for update requests. The name and version fall back to an empty string
 * when the context or the value is missing.
 */
package com.drabefen.manager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.drabefen.manager.application.BaseApplication;

import java.util.Locale;

/**
 * 应用信息：名称、版本、升级服务使用的语言代码
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppName() {
        Context context = BaseApplication.getContext();
        // When no context is available, callers get an empty string.
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getAppVersionName() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // Catches a missing package and any other failure, so a failure looks the same as an
            // empty version.
            return "";
        }
    }

    /**
     * @return "zh_cn"、"zh_tw" 或 "en_us"
     */
    public static String getAcceptLanguageForUpdate() {
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage())) {
            String country = locale.getCountry();
            // Chinese in Taiwan or Hong Kong maps to zh_tw. Chinese with any other country, or
            // with no country, maps to zh_cn.
            if ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country)) {
                return "zh_tw";
            }
            return "zh_cn";
        }
        // Every other language falls back to en_us.
        return "en_us";
    }
}
