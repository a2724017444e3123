/*
 * Loads the app's network settings once from the bundled asset network.xml and the package
 * version, then hands them out through getters and builds request credentials from them.
 * initNetWorkAsset must run before the getters, getAuthorization or the sign methods are used,
 * because every field starts unset except appkey. The sign methods compute an uppercase MD5 over a
 * user code, a version string and the current time. They store that time in the shared timestamp
 * field, so getTimestamp returns the time behind the most recent signature. The single instance is
 * created on the first getInstance call.
 */
package com.drabefen.onlinecall.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.drabefen.onlinecall.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NetParamsManager {

    private String version;
    /**
     * Starts as the empty string and acts as the loaded flag: initNetWorkAsset returns at once
     * while it holds any non-empty value.
     */
    private String appkey = "";
    private String serverOauth;
    private String serverInterface;
    private String oauthId;
    private String oauthValue;
    private String privateOauthId;
    private String privateOauthValue;
    private String onlineServerInterface;
    /**
     * Set by each sign method and read by getTimestamp and getLoginEvent, so it always reflects
     * the last signature produced.
     */
    private long timestamp;

    private static NetParamsManager instance;

    public static NetParamsManager getInstance() {
        if (instance == null) {
            instance = new NetParamsManager();
        }
        return instance;
    }

    private NetParamsManager() {

    }

    /**
     * Returns the digest as 32 uppercase hex characters, two per byte, or the empty string if MD5
     * is unavailable.
     */
    private String md5(String source) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source.getBytes());
            byte[] bytes = md.digest();
            StringBuilder result = new StringBuilder();
            for (byte b: bytes) {
                int temp = b;
                // Java bytes are signed, so adding 256 maps -1 to 255 before formatting; 255
                // becomes "ff" and then "FF".
                if (temp < 0) {
                    temp += 256;
                }

                // Pads single-digit values so every byte takes two characters, for example 10
                // becomes "0a" rather than "a".
                if(temp < 16){
                    result.append("0");
                }

                result.append(Integer.toHexString(temp));
            }

            return result.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.loge(e.toString());
        }

        return "";
    }


    /**
     * 配置文件从assests读取
     * @param context
     */
    public void initNetWorkAsset(Context context) {

        // If network.xml gives no appKey or an empty one, appkey stays empty and every call parses
        // the file again.
        if (!"".equals(appkey)) {
            return;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            // A lookup failure is only logged and leaves version null, which the sign methods then
            // append as the text "null".
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.loge(e.toString());
        }

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            InputStream inputStream = context.getAssets().open("network.xml");
            xmlPullParser.setInput(inputStream, "utf-8");
            int type = xmlPullParser.getEventType();
            // Walks every parse event, acting only on start tags whose name is listed below; other
            // tags and text are skipped, and a repeated tag overwrites the earlier value.
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        switch (xmlPullParser.getName()) {
                            case "serverOauth":
                                // nextText reads the element's text and moves the parser to its
                                // end tag, so the next() call below continues after that element.
                                serverOauth = xmlPullParser.nextText();
                                break;
                            case "serverInterface":
                                serverInterface = xmlPullParser.nextText();
                                break;
                            case "oauthId":
                                oauthId = xmlPullParser.nextText();
                                break;
                            case "oauthValue":
                                oauthValue = xmlPullParser.nextText();
                                break;
                            case "privateOauthId":
                                privateOauthId = xmlPullParser.nextText();
                                break;
                            case "privateOauthValue":
                                privateOauthValue = xmlPullParser.nextText();
                                break;
                            case "appKey":
                                appkey = xmlPullParser.nextText();
                                break;
                            case "onlineServerInterface":
                                onlineServerInterface = xmlPullParser.nextText();
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }

                type = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse or read error stops the loop, and values already read stay set while the
            // rest keep their previous values.
            LogUtils.loge(e.toString());
        }
    }

    public String getAppkey() {
        return appkey;
    }

    public String getVersion() {
        return version;
    }

    public String getServerOauth() {
        return serverOauth;
    }

    public String getServerInterface() {
        return serverInterface;
    }

    public String getOauthId() {
        return oauthId;
    }

    public String getOauthValue() {
        return oauthValue;
    }

    public String getPrivateOauthId() {
        return privateOauthId;
    }

    public String getPrivateOauthValue() {
        return privateOauthValue;
    }

    public String getOnlineServerInterface() {
        return onlineServerInterface;
    }

    /**
     * Builds an HTTP Basic header value from "oauthId:oauthValue" encoded in Base64, so both
     * fields must already be loaded.
     */
    public String getAuthorization () {

        String base64Str = oauthId.concat(":").concat(oauthValue);
        byte[] base64Bytes = Base64.encodeBase64(base64Str.getBytes());
        base64Str = new String(base64Bytes);
        return "Basic ".concat(base64Str);
    }


    /**
     * Uses the timestamp from the most recent sign call, so the time in the event matches that
     * signature.
     */
    private JSONObject getLoginEvent() {

        JSONObject json = new JSONObject();
        try {
            json.put("code", "login");
            json.put("time", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    private String getSign() {

        timestamp = System.currentTimeMillis();
        // The key appears twice in the hashed text: md5(appkey + appkey + version + timestamp).
        String source = appkey + version + timestamp;
        return md5(appkey + source);
    }

    public String getSign(String userCode) {

        // Example: user code "u1", version "2.0" and time 1000 give md5("u1u12.01000").
        timestamp = System.currentTimeMillis();
        String source = userCode + version + timestamp;
        return md5(userCode + source);
    }

    public String getRegularSign(String userCode) {

        timestamp = System.currentTimeMillis();
        // Same as getSign(String) except that it uses this literal string instead of the version
        // read from the package.
        String source = userCode + "5.1.1.12" + timestamp;
        return md5(userCode + source);
    }

    public long getTimestamp() {
        return timestamp;
    }
}
