/*
 * Holds one user's identity, contact and status fields as a mutable bean with plain getters and
 * setters, plus an equals that decides when two entries are the same person. The favourites code
 * relies on that equals to match members across lists, so zero in the user id or short number
 * fields means unknown rather than a real value.
 */
package com.drabefen.onlinecall.bean;

public class OnlineUserInfo {

    public static final int USER_OFFLINE = 0; // 离线状态
    public static final int USER_ONLINE = 1; // 在线状态
    public static final int USER_MEETING = 2; // 在会议中状态
    private String strNickName; // 用户名
    private long strUserId; // 用户id
    private long strUserCornet; // 用户短号
    private String strUserName;
    private String strNickNamePinyin; // 昵称拼音
    private String strNickNamePinyinHead; // 昵称拼音首字母
    private String strUserPhoneNum; // 用户电话号码
    /**
     * Starts unselected; only setSelected changes it.
     */
    private boolean isSelected = false; //是否被选中
    private int userState; // 在线状态 0：离线 1：在线 2：会议中
    private int allowCheck; // 是否参加与会
    private int terminalType; //用户是什么类型的端

    public String getStrNickName() {
        return strNickName;
    }

    public void setStrNickName(String strNickName) {
        this.strNickName = strNickName;
    }

    public String getStrUserName() {
        return strUserName;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    public long getStrUserId() {
        return strUserId;
    }

    public void setStrUserId(long strUserId) {
        this.strUserId = strUserId;
    }

    public String getStrUserPhoneNum() {
        return strUserPhoneNum;
    }

    public void setStrUserPhoneNum(String strUserPhoneNum) {
        this.strUserPhoneNum = strUserPhoneNum;
    }

    public long getStrUserCornet() {
        return strUserCornet;
    }

    public void setStrUserCornet(long strUserCornet) {
        this.strUserCornet = strUserCornet;
    }

    public String getStrNickNamePinyin() {
        return strNickNamePinyin;
    }

    public void setStrNickNamePinyin(String strNickNamePinyin) {
        this.strNickNamePinyin = strNickNamePinyin;
    }

    public String getStrNickNamePinyinHead() {
        return strNickNamePinyinHead;
    }

    public void setStrNickNamePinyinHead(String strNickNamePinyinHead) {
        this.strNickNamePinyinHead = strNickNamePinyinHead;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getUserState() {
        return userState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public int getAllowCheck() {
        return allowCheck;
    }

    public void setAllowCheck(int allowCheck) {
        this.allowCheck = allowCheck;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Two objects are equal when they are the same instance, or when both are OnlineUserInfo and
     * share a nonzero user id or, failing that, a nonzero short number; names, phone numbers and
     * state are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        boolean bRet = false;

        // Any other type, including null, falls through and gives false.
        if (obj instanceof OnlineUserInfo) {
            OnlineUserInfo userInfo = (OnlineUserInfo) obj;

            // Zero counts as unset, so two users with id 0 never match on id. Example: {id 5,
            // cornet 0} against {id 0, cornet 5} gives false, while {id 5, cornet 7} against {id
            // 9, cornet 7} gives true through the short number.
            if (strUserId != 0 && userInfo.strUserId != 0 && strUserId == userInfo.strUserId) {
                bRet = true;
            } else if (strUserCornet != 0 && userInfo.strUserCornet != 0 && strUserCornet == userInfo.strUserCornet) {
                bRet = true;
            }
        }

        return bRet;
    }
}
