/*
 * Stores one chat message or question, with its optional reply, in the local xUtils table; every
 * stored String starts as "" so readers get empty text instead of null. The question side
 * (userName, userPic, msgContext, questionTime) and the reply side (replayUserName, replayUserPic,
 * replayContext, replayTime) are filled separately. msgType and mid link the row to a message kind
 * and a meeting. userId is marked @Transient, so it is not written to the table and comes back as
 * "" after a reload.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 保存主题与问答互动的问题
 */
@Table(name = "t_table_question_chat_msg")
public class QuestionOrChatMsg implements Serializable {

    /**
     * Fixed at 1L so serialized objects stay readable across builds; changing it makes Java
     * serialization reject previously serialized objects.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Local database id column; it starts at 0 until a value is assigned.
     */
    @Column(column = "id")
    private int id = 0;
    /**
     * Chat and question ids start as "" so code can test with isEmpty() to tell which kind of
     * message a row holds.
     */
    @Column(column = "chat_id")
    private String chatId = "";
    @Column(column = "question_id")
    private String questionId = "";
    /**
     * Id of the reply; "" while the question has no reply stored.
     */
    @Column(column = "replay_id")
    private String replayId = "";
    @Column(column = "user_pic")
    private String userPic = "";// 问题用户头像
    @Column(column = "user_name")
    private String userName = "";// 提问用户名
    @Column(column = "msg_context")
    private String msgContext = "";// 问题
    /**
     * Message time, kept apart from questionTime and replayTime; each is a plain String and is not
     * parsed here.
     */
    @Column(column = "msg_time")
    private String msgTime = "";
    @Column(column = "question_time")//问题时间
    private String questionTime = "";
    @Column(column = "replay_user_name")
    private String replayUserName = "";// 回复人
    @Column(column = "replay_time")
    private String replayTime = "";// 回复时间
    @Column(column = "replay_context")
    private String replayContext = "";// 回复内容
    @Column(column = "replay_user_pic")
    private String replayUserPic = "";// 回复人头像
    @Column(column = "mid")
    private String mid = ""; // 会议id
    /**
     * Starts at -1, which no assigned type is given here, so it marks a row whose type was never
     * set.
     */
    @Column(column = "msg_type")
    private int msgType = -1; // 消息类型
    @Transient
    private String userId = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    /**
     * This accessor pair is spelled Reply while the field and column are spelled replay; it reads
     * and writes replayUserName.
     */
    public String getReplyUserName() {
        return replayUserName;
    }

    public void setReplyUserName(String replayUserName) {
        this.replayUserName = replayUserName;
    }

    public String getReplayTime() {
        return replayTime;
    }

    public void setReplayTime(String replayTime) {
        this.replayTime = replayTime;
    }

    public String getReplayContext() {
        return replayContext;
    }

    public void setReplayContext(String replayContext) {
        this.replayContext = replayContext;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMsgContext() {
        return msgContext;
    }

    public void setMsgContext(String msgContext) {
        this.msgContext = msgContext;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getReplayUserPic() {
        return replayUserPic;
    }

    public void setReplayUserPic(String replayUserPic) {
        this.replayUserPic = replayUserPic;
    }

    public String getReplayId() {
        return replayId;
    }

    public void setReplayId(String replayId) {
        this.replayId = replayId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
