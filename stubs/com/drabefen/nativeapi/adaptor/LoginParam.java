/** Stand-in for the native meeting engine's Java face (not served): the login parameters (server, account or nickname, room). */
package com.drabefen.nativeapi.adaptor;

public class LoginParam implements Cloneable {
    public boolean setServerAddr;
    public String lastServerAddr = "";
    public String loginAddrLink = "";
    public String lastUserName = "";
    public String userPassword = "";
    public boolean saveUserPassword;
    /** 1 = account login, 2 = room number (guest) login */
    public int userLoginType;
    public boolean loginWithUnRegister;
    public boolean exitNormalOnMeetingRoom = true;
    public long loginRoomID;
    public String roomPassword;
    public String lastNickName = "";

    public LoginParam copy() {
        try {
            return (LoginParam) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
