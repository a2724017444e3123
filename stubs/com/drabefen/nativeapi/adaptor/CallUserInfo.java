/** Stand-in for the native meeting engine's Java face (not served): a contact of the call directory. */
package com.drabefen.nativeapi.adaptor;

public class CallUserInfo {
    public String userNickname;
    public String userPhoneNumber;
    public String email;
    public String rank;
    public String company;
    public String address;
}
