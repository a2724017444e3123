/*
 * Builds a request body for device, event and meeting data. All fields are filled in the
 * constructor: app key, version name, timestamp, an upper-cased MD5Utils.caclMd5 signature, a new
 * DeviceInfo, an Event stamped with the current time, and a Meeting that carries only the given
 * id.
 */
package com.drabefen.manager.model.configCenter;

import com.drabefen.manager.util.AppUtils;
import com.drabefen.manager.util.MD5Utils;
import com.drabefen.manager.util.ManifestUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class DeviceInfoRequestDto {
    private String appkey;
    private String version;
    private String sign;
    private long timestamp;
    private DeviceInfo device;
    private Event event;
    private Meeting meeting;

    public DeviceInfoRequestDto(long meetingId){
        appkey = ManifestUtils.getUmsAppKey();
        version = AppUtils.getAppVersionName();
        timestamp = System.currentTimeMillis();
        // The timestamp is read once and reused here, so the sign matches the sent value. Appkey
        // "k", version "1.2" and timestamp 1000 hash the string "kk1.21000".
        sign = MD5Utils.caclMd5(appkey + appkey + version + timestamp);
        sign = sign.toUpperCase();
        device = new DeviceInfo();
        event = new Event();
        meeting = new Meeting(meetingId);
    }

    class Event{
        String eventType;
        String time;
        Map<String, Object> data;

        public Event() {
            // The time uses the JVM's default time zone at second precision. data is left null.
            eventType = "POST_CLIENT_DATA";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = simpleDateFormat.format(new Date());
        }
    }

    class Meeting{
        long meetingId;
        String title;
        String hostName;
        long startTime;
        long endTime;
        String accessCode;
        String password;
        Map<String, Object> params;

        public Meeting(long meetingId) {
            // Only meetingId is set. The other fields stay null or 0.
            this.meetingId = meetingId;
        }
    }
}
