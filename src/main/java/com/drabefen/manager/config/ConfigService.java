/*
 * Reads name + ".xml" from assets with a pull parser and fills a ConfigEntity, starting from its
 * defaults.
 */
package com.drabefen.manager.config;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * 读取 assets 中的服务器配置文件（name.xml），没有该文件时使用默认服务器
 */
public final class ConfigService {

    private ConfigService() {
    }

    /**
     * Walks every start tag and takes the text of isSaveDefaultServer and serverIp, trimmed; other
     * tags are ignored, and a repeated tag overwrites the earlier value. Null arguments, a missing
     * file or bad XML return an entity holding whatever was read before the failure.
     */
    public static ConfigEntity loadConfig(String name, Context context) {
        ConfigEntity entity = new ConfigEntity();
        if (name == null || context == null) {
            return entity;
        }
        try (InputStream in = context.getAssets().open(name + ".xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "utf-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    if ("isSaveDefaultServer".equals(parser.getName())) {
                        // parseBoolean gives true only for "true" in any case; any other text,
                        // such as "yes", turns the default server off.
                        entity.isSaveDefaultServer = Boolean.parseBoolean(parser.nextText().trim());
                    } else if ("serverIp".equals(parser.getName())) {
                        entity.serverIp = parser.nextText().trim();
                    }
                }
                type = parser.next();
            }
        } catch (Exception e) {
            // Values read before the error are kept in the returned entity.
            return entity;
        }
        return entity;
    }
}
