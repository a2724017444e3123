/*
 * Declares the video-playback and organisation-account requests, plus the integer constants that
 * tag their outcomes. Each request has a request code followed by its success and failure values.
 */
package com.teldalix.biz;

public interface AliPlayBiz {
    /**
     * Codes run in consecutive triples from 10067 to 10078: request code, then success, then
     * failure.
     */
    int GET_PLAY_INFO_CODE = 10067; // 获取播放视频信息
    int GET_PLAY_INFO_SUCCESS = 10068;
    int GET_PLAY_INFO_FAIL = 10069; // 获取播放视频信息失败

    int GET_ORG_BALANCE_CODE = 10070; // 获取机构余额
    int GET_ORG_BALANCE_SUCCESS = 10071;
    int GET_ORG_BALANCE_FAIL = 10072; // 获取机构余额失败

    int GET_RECHANGE_CONSUME_CODE = 10073; // 获取机构充值消费记录
    int GET_RECHANGE_CONSUME_SUCCESS = 10074;
    int GET_RECHANGE_CONSUME_FAIL = 10075; // 获取机构充值消费记录失败

    int Get_RechargeNo_CODE = 10076; // 检测充值单号是否有效 获取所需信息
    int Get_RechargeNo_SUCCESS = 10077;
    int Get_RechargeNo_FAIL = 10078; //检测充值单号是否有效失败

    void getPaySign(double vid);

    void getOrgBalance(String orgId);

    void getRechageConsum(String orgId, int page, int pageSize);

    void getRechargeByRechargeNo(String rechargeNo);

    void cancelHttp(int code);

    void cancelAll();
}
