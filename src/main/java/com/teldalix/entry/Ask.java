/*
 * Company question record filled by Gson. The JSON keys sys_utime and sys_ctime map to updateTime
 * and time through @SerializedName; other fields use their own names. String getters return "" for
 * null, except getUid. isUnfold is not set from any key named here and stays false until setUnfold
 * is called.
 */
package com.teldalix.entry;

import com.google.gson.annotations.SerializedName;

/**
 * @desc: 公司问
 */
public class Ask {

   private String uid;//用户ID
   private int id;//唯一id
   /**
    * Gson reads sys_utime into this int. Ask has an implicit no-arg constructor, so the
    * initializer still leaves 0 when the key is absent.
    */
   @SerializedName("sys_utime")
   private int updateTime = 0; //更新时间
   /**
    * Absent boolean keys leave false here and in the other flags.
    */
   private boolean isOfficial;//是否为官宣
   private boolean isUnfold; //是否为展开问题，默认为false
   private boolean isSetTop;//是否置顶
   private String nickerName;//用户名称
   private String positionName;//用户职位
   /**
    * The creation time is kept as a String, unlike the int updateTime.
    */
   @SerializedName("sys_ctime")
   private String time;//发布时间
   private String avatar;//用户头像
   private String content;//问题内容

    public String getUid() {
        // Returns null unchanged when uid was never set.
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isUnfold() {
        return isUnfold;
    }

    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isOfficial() {
        return isOfficial;
    }

    public void setOfficial(boolean official) {
        isOfficial = official;
    }

    public boolean isSetTop() {
        return isSetTop;
    }

    public void setSetTop(boolean setTop) {
        isSetTop = setTop;
    }

    public String getNickerName() {
        return nickerName == null ? "" : nickerName;
    }

    public void setNickerName(String nickerName) {
        this.nickerName = nickerName;
    }

    public String getPositionName() {
        return positionName == null ? "" : positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
