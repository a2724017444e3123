/*
 * Serializable user profile read with Gson, where the JSON key "name" fills nickerName. Besides
 * identity and contact fields, it holds relationship markers and follower counts as Strings,
 * talent, invited and guest flags as boxed Booleans, and view state such as selection, group and
 * visibility. Most String fields start as "". gender, email, mobile, addr, signature, fansCnt and
 * followCnt start null, and firstName is set to null explicitly.
 */
package com.teldalix.entry;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable{

    /**
     * Gson reads and writes this field under the key "name" instead of its Java name; a JSON
     * object without that key leaves the "" default.
     */
    @SerializedName("name")
    private String nickerName = "";

    private String gender;

    private String email;

    private String mobile;

    private String addr,signature;
    private String positionName = "";
    private String orgName = "";

    private String hisUid = "";

    private String hasAttention2ThisFan = "";
    private String avatar = "";

    private String myUid = "";

    private String hasAttentionMe = "";

    private String sortLetters = "";
    private String firstName = null;
    /**
     * Boxed Booleans start false, but their setters accept null, and the matching getters then
     * return null; unboxing that into a boolean throws NullPointerException.
     */
    private Boolean isTalent = false;
    private Boolean isInvited = false;
    private Boolean isGuest = false;
    /**
     * Plain ints starting at 0; they are independent of the isInvited and isGuest flags, and
     * nothing here keeps them in step.
     */
    private int invitedCount=0,guestCount=0;
    private String auditStatus="";
    /**
     * Starts at -1 rather than 0, so a role that was never set can be told apart from role 0.
     */
    private int role = -1;
    /**
     * Counts are held as Strings and start null, so callers must check for null and parse before
     * doing arithmetic.
     */
    private String fansCnt;
    private String followCnt;
    /**
     * Selection state; starts false, as does isResetGuest, while isShow starts true, so a new User
     * is visible and unselected.
     */
    private boolean isSelect = false;
    /**
     * Boxed Integer starting at 0; setGroupId accepts null, and getGroupId would then return null.
     */
    private Integer groupId = 0;
    private boolean isResetGuest = false;
    private boolean isShow = true;


    public int getInvitedCount() {
        return invitedCount;
    }

    public void setInvitedCount(int invitedCount) {
        this.invitedCount = invitedCount;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public Boolean getGuest() {
        return isGuest;
    }

    public void setGuest(Boolean guest) {
        isGuest = guest;
    }

    public Boolean getInvited() {
        return isInvited;
    }

    public void setInvited(Boolean invited) {
        isInvited = invited;
    }

    public Boolean getTalent() {
        return isTalent;
    }

    public void setTalent(Boolean talent) {
        isTalent = talent;
    }

    /**
     * Returns null until setFirstName is called, unlike most String getters here, which start at
     * "".
     */
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isResetGuest(){
        return isResetGuest;
    }

    public void setResetGuest(boolean isResetGuest){
        this.isResetGuest = isResetGuest;
    }

    public boolean isShow(){
        return isShow;
    }

    public void setShow(boolean isShow){
        this.isShow = isShow;
    }

    public Integer getGroupId(){
        return groupId;
    }

    public void setGroupId(Integer groupId){
        this.groupId = groupId;
    }

    public boolean isSelect(){
        return isSelect;
    }

    public void setSelect(boolean isSelect){
        this.isSelect = isSelect;
    }
    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddr() {
        return addr;
    }
    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFansCnt() {
        return fansCnt;
    }

    public void setFansCnt(String fansCnt) {
        this.fansCnt = fansCnt;
    }

    public String getFollowCnt() {
        return followCnt;
    }

    public void setFollowCnt(String followCnt) {
        this.followCnt = followCnt;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getHasAttentionMe() {
        return hasAttentionMe;
    }

    public void setHasAttentionMe(String hasAttentionMe) {
        this.hasAttentionMe = hasAttentionMe;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getHisUid() {
        return hisUid;
    }

    public void setHisUid(String hisUid) {
        this.hisUid = hisUid;
    }

    public String getHasAttention2ThisFan() {
        return hasAttention2ThisFan;
    }

    public void setHasAttention2ThisFan(String hasAttention2ThisFan) {
        this.hasAttention2ThisFan = hasAttention2ThisFan;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    /**
     * Returns "" for a fresh instance, or the "name" value once Gson or setNickerName has filled
     * it.
     */
    public String getNickerName() {

        return nickerName;
    }

    public void setNickerName(String nickerName) {
        this.nickerName = nickerName;
    }

}
