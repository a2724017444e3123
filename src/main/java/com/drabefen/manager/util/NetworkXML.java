/*
 * Reads a value from network.xml in the assets. It scans the file with an XmlPullParser for the
 * first element with a given name and returns that element's text.
 */
package com.drabefen.manager.util;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * 读取 assets/network.xml 中的网络配置
 */
public final class NetworkXML {

    private NetworkXML() {
    }

    /**
     * @return 体验会议室号；未配置时为空串
     */
    public static String getTryoutRoomId(Context context) {
        String value = readTag(context, "network.xml", "tryoutRoomId");
        return value == null ? "" : value;
    }

    private static String readTag(Context context, String fileName, String tag) {
        try (InputStream in = context.getAssets().open(fileName)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "utf-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                // Only the first start tag with that name counts, at any depth; later ones are
                // ignored.
                if (type == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                    // nextText throws if the element has child elements, and that exception ends
                    // in a null result below.
                    return parser.nextText();
                }
                type = parser.next();
            }
        } catch (Exception e) {
            // A missing file or bad XML gives null, and so does a document without the tag;
            // getTryoutRoomId turns both into an empty string.
            return null;
        }
        return null;
    }
}
