/*
 * Declares a verification-code request for a phone number, with result codes 0 to 2.
 */
package com.teldalix.biz;

public interface GetPushCode {
    int GET_PUSH_NUM_CODE = 0;//获取验证码
    int GET_PUSH_NUM_SUCCESS = 1;
    int GET_PUSH_NUM_FALI = 2;//获取验证码失败
    void getPushCode(String phoneNumber);
    void cancelHttp(int code);
    void cancelAll();
}
