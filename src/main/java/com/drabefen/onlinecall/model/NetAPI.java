/*
 * Retrofit declaration of the HTTP calls used by online calling: requesting and checking an SMS
 * code, binding an account to a mobile number, and creating, deleting and fetching an invite for a
 * temporary room. Every method takes a header map supplied per call, and the paths resolve against
 * the base URL the Retrofit instance is built with. The form posts return Observables of typed
 * beans, while the invite call returns a Flowable of the raw body.
 */
package com.drabefen.onlinecall.model;

import com.drabefen.onlinecall.bean.BaseResponse;
import com.drabefen.onlinecall.bean.ResponseRoomInfo;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 在线呼叫用到的业务接口
 */
public interface NetAPI {

    @FormUrlEncoded
    @POST("open/smsservice/getverifycode")
    Observable<BaseResponse> getVerifyCode(@HeaderMap Map<String, String> headers, @Field("mobile") String mobile,
                                           @Field("contentTemplate") String contentTemplate,
                                           @Field("type") String type);

    @FormUrlEncoded
    @POST("open/verifyservice/mobilecode")
    Observable<BaseResponse> verifyMobileCode(@HeaderMap Map<String, String> headers, @Field("mobile") String mobile,
                                              @Field("verifyCode") String verifyCode);

    /**
     * The password goes into the form body as plain field text, exactly as passed in.
     */
    @FormUrlEncoded
    @POST("api/bind/mobile")
    Observable<BaseResponse> accountBinding(@HeaderMap Map<String, String> headers, @Field("userName") String userName,
                                            @Field("password") String password, @Field("mobile") String mobile,
                                            @Field("verifyCode") String verifyCode);

    /**
     * maxUserCount is the only non-String form field; every other flag and time is sent as text
     * exactly as the caller passes it.
     */
    @FormUrlEncoded
    @POST("security/roomservice/create")
    Observable<ResponseRoomInfo> creatTempMeetingRoom(@HeaderMap Map<String, String> headers,
                                                      @Field("roomName") String roomName,
                                                      @Field("verifyMode") String verifyMode,
                                                      @Field("maxUserCount") int maxUserCount,
                                                      @Field("ifRoomPwd") String ifRoomPwd,
                                                      @Field("roomType") String roomType,
                                                      @Field("startTime") String startTime,
                                                      @Field("endTime") String endTime,
                                                      @Field("ifChairPwd") String ifChairPwd,
                                                      @Field("roomMode") String roomMode,
                                                      @Field("isTemp") String isTemp);

    /**
     * Takes the room id as an int, while getInviteCode and ResponseRoomInfo use a long.
     */
    @DELETE("security/roomservice/delete/{roomId}")
    Observable<BaseResponse> deleteTempMettingRoom(@HeaderMap Map<String, String> headers, @Path("roomId") int roomId);

    /**
     * Returns the raw ResponseBody rather than a parsed bean, so the subscriber must read and
     * close the body itself.
     */
    @GET("security/room/invite/{roomId}")
    Flowable<ResponseBody> getInviteCode(@HeaderMap Map<String, String> headers, @Path("roomId") long roomId);
}
