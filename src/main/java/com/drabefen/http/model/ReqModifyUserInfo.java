/*
 * Holds the user fields a modify request can carry. Every field is a String that starts null, and
 * the class stores whatever it is given with no checks or filtering.
 */
package com.drabefen.http.model;

/**
 * 修改用户信息的请求（只提交非空项）
 */
public class ReqModifyUserInfo {
    private String userName;
    /**
     * tel and mobile are separate fields, each kept exactly as set.
     */
    private String tel;
    /**
     * Free text; no allowed set of values is enforced here.
     */
    private String sex;
    private String mobile;
    private String email;
    private String nickName;
    private String address;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
