/*
 * Builds HTTP requests for verification codes, account binding, temporary meeting rooms and invite
 * codes, each returned as an RxJava stream from a NetAPI client that HttpClientUtils creates for
 * the base URL of the registered IBossInfoHolder. Headers come from createHeaders: the two
 * verification-code calls use Basic credentials from NetParamsManager, the rest a bearer token.
 * setBossInfoHolder must run before any request, because getInterfaceUrl dereferences that holder.
 */
package com.drabefen.onlinecall.model;

import android.util.ArrayMap;

import com.drabefen.onlinecall.bean.BaseResponse;
import com.drabefen.onlinecall.bean.ResponseRoomInfo;
import com.drabefen.onlinecall.requestapi.IBossInfoHolder;
import com.drabefen.onlinecall.utils.HttpClientUtils;
import com.drabefen.onlinecall.utils.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.apache.commons.codec.binary.Base64;

public class NetApiManager {

    /**
     * The token follows directly after the trailing space.
     */
    private static final String BEARER = "bearer ";

    public static final int SUCCESS_CODE  = 1;

    private IBossInfoHolder bossInfoHolder;

    public static NetApiManager getInstance(){
        return Holder.INSTANCE;
    }

    private static class Holder{
        private static final NetApiManager INSTANCE = new NetApiManager();
    }

    private NetApiManager(){

    }

    /**
     * 设置共享信息持有类
     * @param bossInfoHolder    信息持有类实例
     */
    protected void setBossInfoHolder(IBossInfoHolder bossInfoHolder) {
        this.bossInfoHolder = bossInfoHolder;
    }

    public Observable<BaseResponse> getVerifyCode(String phone) {
        String interfaceUrl = getInterfaceUrl();
        Map<String, String> header = createHeaders(2, false);
        return HttpClientUtils.getInstance()
                .createApi(NetAPI.class, interfaceUrl)
                .getVerifyCode(header, phone, "verification", "bindMobile");
    }

    public Observable<BaseResponse> verifyMobileCode(String phone, String verifyCode) {
        String interfaceUrl = getInterfaceUrl();
        Map<String, String> headers = createHeaders(2, false);
        return HttpClientUtils.getInstance()
                .createApi(NetAPI.class, interfaceUrl)
                .verifyMobileCode(headers, phone, verifyCode);
    }

    public Observable<BaseResponse> accountBinding(String userName, String password
            , String phone, String verifyCode) {
        String interfaceUrl = getInterfaceUrl();
        Map<String, String> header = createHeaders(2, true);
        return HttpClientUtils.getInstance()
                .createApi(NetAPI.class, interfaceUrl)
                .accountBinding(header, userName, password, phone, verifyCode);
    }

    public Observable<ResponseRoomInfo> createTempMeetingRoom() {
        String interfaceUrl = getInterfaceUrl();
        NetAPI api = HttpClientUtils.getInstance()
                .createApi(NetAPI.class, interfaceUrl);
        Map<String, String> header = createHeaders(2, true);
        String name = "临时会议室_TEMP_CALL";
        // Appending the current time in milliseconds gives each room a name distinct from rooms
        // made in earlier milliseconds.
        name = name +"_"+ System.currentTimeMillis();
        LogUtils.loge("roomName:::" + name);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
        // Times are formatted in the GMT+08 zone whatever the device zone is.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        // The window runs from six days before now to one day after; six days is 518,400,000 ms,
        // which still fits in int, so the int product does not overflow before it is widened to
        // long.
        long preTime = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 6;
        long nextTime = System.currentTimeMillis() + 1000 * 60 * 60 * 24;
        return api.creatTempMeetingRoom(header, name, "1", 3000, "0", "1", sdf.format(new Date(preTime))
                , sdf.format(new Date(nextTime)), "0", "discussion", "1");
    }

    public Observable<BaseResponse> deleteTempMettingRoom(int roomId) {
        String interfaceUrl = getInterfaceUrl();
        Map<String, String> header = createHeaders(2, true);
        return HttpClientUtils.getInstance()
                .createApi(NetAPI.class, interfaceUrl)
                .deleteTempMettingRoom(header, roomId);
    }

    /**
     * The raw ResponseBody is returned, so callers parse the body themselves.
     */
    public Flowable<ResponseBody> getInviteCode(long meetingId) {
        String backbaseUrl = getInterfaceUrl();
        Map<String, String> headers = createHeaders(2, true);
        return HttpClientUtils.getInstance()
                .createApi(NetAPI.class, backbaseUrl)
                .getInviteCode(headers, meetingId);
    }

    /**
     * 获取 Boss 地址
     * @return http boss 地址
     */
    private String getInterfaceUrl() {
        // A NullPointerException is thrown here if setBossInfoHolder has not been called.
        String baseServerUrl = bossInfoHolder.bossBaseUrl();

        return baseServerUrl;
    }

    private static Map<String, String> createHeaders(int size, boolean useToken) {
        // Exactly two headers are added below, which is why callers pass 2 as the initial size.
        ArrayMap<String, String> headers = new ArrayMap<>(size);
        String authorStr;
        // With a token, the value comes from the static CallModel.bossInfoHolder rather than this
        // class's own bossInfoHolder field.
        if (useToken) {
            // 用 token 字符串
            authorStr = BEARER + CallModel.bossInfoHolder.bossTokenHolder();
        } else {
            // 获取固定 Authorization
            String oauthId = NetParamsManager.getInstance().getOauthId();
            String oauthValue = NetParamsManager.getInstance().getOauthValue();
            // Follows the HTTP Basic scheme of Base64 over "id:value". Example: id "a" and value
            // "b" give "a:b" and the header value "Basic YTpi".
            String param = oauthId + ":" + oauthValue;
            byte[] result = Base64.encodeBase64(param.getBytes());
            authorStr = "Basic " + new String(result);

        }
        headers.put("Authorization", authorStr);
        // Asks the server to close the connection after this response instead of keeping it alive.
        headers.put("Connection", "close");

        return headers;
    }
}
