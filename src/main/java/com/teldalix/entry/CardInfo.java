/*
 * Business card data that can be passed between Android components as a Parcelable: six text
 * fields, the card image URL, a Uri for the card file, and a completeness flag. Parcel data is
 * read by position, so the Parcel constructor must read fields in exactly the order writeToParcel
 * writes them. String getters return "" for null, while getCardUri returns the stored Uri
 * unchanged.
 */
package com.teldalix.entry;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc: 名片信息
 */
public class CardInfo implements Parcelable {

    private String name;
    private String orgName;
    private String departmentName;
    private String positionName;
    private String mobile;
    private String email;

    private String cardUrl;// 名片图片地址
    private Uri cardUri;//名片二进制文件
    private boolean isPerfect;//名片信息是否完善

    public CardInfo() {
    }

    /**
     * The reads follow writeToParcel exactly: seven strings, then the Uri, then one byte. To add a
     * field, insert the read and the write at the same position in both methods.
     */
    protected CardInfo(Parcel in) {
        name = in.readString();
        orgName = in.readString();
        departmentName = in.readString();
        positionName = in.readString();
        mobile = in.readString();
        email = in.readString();
        cardUrl = in.readString();
        // Uri's class loader lets the nested Parcelable be rebuilt; a null Uri written by
        // writeParcelable reads back as null.
        cardUri = in.readParcelable(Uri.class.getClassLoader());
        // Any non-zero byte means true, matching the 1 or 0 that writeToParcel writes.
        isPerfect = in.readByte() != 0;
    }

    /**
     * CREATOR is the static field Android uses to rebuild CardInfo objects and typed arrays from a
     * Parcel.
     */
    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel in) {
            return new CardInfo(in);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgName() {
        return orgName == null ? "" : orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDepartmentName() {
        return departmentName == null ? "" : departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getPositionName() {
        return positionName == null ? "" : positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCardUrl() {
        return cardUrl == null ? "" : cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public Uri getCardUri() {
        return cardUri;
    }

    public void setCardUri(Uri cardUri) {
        this.cardUri = cardUri;
    }

    public boolean isPerfect() {
        return isPerfect;
    }

    public void setPerfect(boolean perfect) {
        isPerfect = perfect;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(orgName);
        dest.writeString(departmentName);
        dest.writeString(positionName);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(cardUrl);
        // Passes flags through to the nested Uri.
        dest.writeParcelable(cardUri, flags);
        dest.writeByte((byte) (isPerfect ? 1 : 0));
    }
}
