/*
 * Serializable comment or reply record for list display. It holds the commenter, content and time,
 * three separate counters, flags for separator lines and the last list item, and quote fields
 * describing the comment being replied to. Most String fields start as "" and the counters start
 * at 0. mid, meetTitle and commentUserOrg have no initializer, so their getters return null until
 * set. isReply and quoteBeenDeleted are boxed Boolean values starting at false; if they are set to
 * null, unboxing them throws NullPointerException.
 */
package com.teldalix.entry;

import java.io.Serializable;

/**
 * 评论
 */
public class Comment implements Serializable {
	
	/**
	 * Starts as "" so getCommentId returns null only if null is set explicitly.
	 */
	private String commentId = "";
    /**
     * No initializer: getMid returns null until setMid is called.
     */
    private String mid; //memberID
	private String replyId = "";// 回复id
	private String commentUid = "";// 评论Id
	private String commentContent = "";// 评论内容
	private String commentTime = "";// 评论时间
	/**
	 * Null until set, unlike most String fields here.
	 */
	private String meetTitle;//我的评论列表所在的会议名称
	/**
	 * The counters are independent: none of agreeCount, commentReplyCount, total or replyCount is
	 * derived from another in this class.
	 */
	private int agreeCount = 0;// 点赞数量
	private int commentReplyCount = 0;// 评论回复数量
	private int total = 0;//评论，回复总数
	private String commentUserAvatar = "";// 评论人头像
	/**
	 * This is an int, while commentUid and quoteUid are Strings, so ids from different fields
	 * cannot be compared directly.
	 */
	private int commentUserUid = 0;// 评论人Id
	private String commentNickerName = "";// 评论人昵称
	/**
	 * No initializer, so getCommentUserOrg can return null.
	 */
	private String commentUserOrg;//评论人公司名
	private boolean isAnonymous;// 是否匿名
	private boolean isMy = false;// 是否是我，只有我可以删除评论回复
	private boolean isCanAgree;// 是否可以点赞（评论是否被删除）
	private boolean isComment = false;// 是否是自己的评论
	/**
	 * Boxed, so it can hold null; a caller that writes if (c.isReply()) would throw
	 * NullPointerException after setIsReply(null).
	 */
	private Boolean isReply = false;// 是否是回复评论
	private boolean isExistReply;// 是否存在回复
	/**
	 * Plain primitive flags such as this one default to false.
	 */
	private boolean isDeleted;// 评论是否被删除
	private boolean isShowCommentLine;// 是否显示评论分割线
	private boolean isShowReplyLine;// 是否显示评论回复分隔线
	private boolean isLastIndex;//评论列表的最后条评论

	/**
	 * Separate from commentReplyCount and total; each changes only through its own setter.
	 */
	private int replyCount = 0;// 此条评论的回复数量
	private String quoteUid = "";// 被评论人uid
	private String quoteNickName = "";// 被评论人Nick
	private String quoteAvatar = "";// 被评论人头像Url
	private String quoteContent = "";// 被评论的评论类型（HTML／Text）
	/**
	 * Boxed like isReply, so the same null-unboxing rule applies to getQuoteBeenDeleted.
	 */
	private Boolean quoteBeenDeleted = false;// 被评论是否被删除

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isLastIndex() {
		return isLastIndex;
	}

	/**
	 * Boolean setters in this class are named setIsX while the getters are named isX.
	 */
	public void setIsLastIndex(boolean isLastIndex) {
		this.isLastIndex = isLastIndex;
	}

	public String getMeetTitle() {
		// Can return null, since meetTitle has no initializer.
		return meetTitle;
	}

	public void setMeetTitle(String meetTitle) {
		this.meetTitle = meetTitle;
	}

	public String getCommentUserOrg() {
		return commentUserOrg;
	}

	public void setCommentUserOrg(String commentUserOrg) {
		this.commentUserOrg = commentUserOrg;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public Boolean getQuoteBeenDeleted() {
		return quoteBeenDeleted;
	}

	public void setQuoteBeenDeleted(Boolean quoteBeenDeleted) {
		this.quoteBeenDeleted = quoteBeenDeleted;
	}

	public boolean isShowCommentLine() {
		return isShowCommentLine;
	}

	public void setIsShowCommentLine(boolean isShowCommentLine) {
		this.isShowCommentLine = isShowCommentLine;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public boolean isShowReplyLine() {
		return isShowReplyLine;
	}

	public void setIsShowReplyLine(boolean isShowReplyLine) {
		this.isShowReplyLine = isShowReplyLine;
	}

	public boolean isMy() {
		return isMy;
	}

	public void setIsMy(boolean isMy) {
		this.isMy = isMy;
	}

	/**
	 * Returns the boxed Boolean unchanged, so the result may be null after setIsReply(null).
	 */
	public Boolean isReply() {
		return isReply;
	}

	public void setIsReply(Boolean isReply) {
		this.isReply = isReply;
	}

	public String getQuoteAvatar() {
		return quoteAvatar;
	}

	public void setQuoteAvatar(String quoteAvatar) {
		this.quoteAvatar = quoteAvatar;
	}

	public String getQuoteContent() {
		return quoteContent;
	}

	public void setQuoteContent(String quoteContent) {
		this.quoteContent = quoteContent;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public boolean isCanAgree() {
		return isCanAgree;
	}

	public void setIsCanAgree(boolean isCanAgree) {
		this.isCanAgree = isCanAgree;
	}

	public String getQuoteUid() {
		return quoteUid;
	}

	public void setQuoteUid(String quoteUid) {
		this.quoteUid = quoteUid;
	}

	public String getQuoteNickName() {
		return quoteNickName;
	}

	public void setQuoteNickName(String quoteNickName) {
		this.quoteNickName = quoteNickName;
	}

	public boolean isExistReply() {
		return isExistReply;
	}

	public void setIsExistReply(boolean isExistReply) {
		this.isExistReply = isExistReply;
	}

	public boolean isComment() {
		return isComment;
	}

	public void setIsComment(boolean isComment) {
		this.isComment = isComment;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public int getCommentReplyCount() {
		return commentReplyCount;
	}

	public void setCommentReplyCount(int commentReplyCount) {
		this.commentReplyCount = commentReplyCount;
	}

	public String getCommentUserAvatar() {
		return commentUserAvatar;
	}

	public void setCommentUserAvatar(String commentUserAvatar) {
		this.commentUserAvatar = commentUserAvatar;
	}

	public int getCommentUserUid() {
		return commentUserUid;
	}

	public void setCommentUserUid(int commentUserUid) {
		this.commentUserUid = commentUserUid;
	}

	public String getCommentNickerName() {
		return commentNickerName;
	}

	public void setCommentNickerName(String commentNickerName) {
		this.commentNickerName = commentNickerName;
	}

	public boolean isAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(boolean isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public int getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentUid() {
		return commentUid;
	}

	public void setCommentUid(String commentUid) {
		this.commentUid = commentUid;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
}
