/*
 * Declares comment operations: like or dislike, post, delete, list, report, reply and list
 * replies. Each operation has its request code and its success and fail codes declared just above
 * it. Most trios follow N0 for the request, N1 for success and N2 for failure; the comment list
 * uses 901 to 903 instead. All the codes in this interface are distinct, so one handler can tell
 * the results apart.
 */
package com.teldalix.biz;

import com.teldalix.entry.Comment;

public interface CommentBiz {
    /**点赞踩**/
    int HTTP_AGREE_OPPOSE_CODE = 130;
    int AGREE_OPPOSE_SUCCESS = 131;
    int AGREE_OPPOSE_FAIL = 132;
    void agreeOppose(String userId, String objectId, String type);
    
    /**发表评论**/
    int HTTP_SUBMIT_COMMENT_CODE = 140;
    int SUBMIT_COMMENT_SUCCESS = 141;
    int SUBMIT_COMMENT_FAIL = 142;
    /**
     * syncCydarex sends the comment on to a question session as well.
     */
    void submitComment(String userId, String content, String objectId, String objectType, boolean syncCydarex);
    
    /**删除评论**/
    int HTTP_DELETE_COMMENT_CODE = 110;
    int DELETE_COMMENT_SUCCESS = 111;
    int DELETE_COMMENT_FAIL = 112;
    void deleteComment(String userId, String objectId, String commentId);
    
    /**评论列表**/
    int HTTP_OBJ_COMMENT_LIST_CODE = 901;
    int OBJ_COMMENT_LIST_SUCCESS = 902;
    int OBJ_COMMENT_LIST_FAIL = 903;
    /**
     * sort and pageSize set the order and size of the returned page.
     */
    void fetchObjCommentList(String userId, String objType, String objId, String sort, int pageSize);
    
    /** 评论举报**/
    int HTTP_COMMENT_TIP_OFF_CODE = 120;
    int COMMENT_TIP_OFF_SUCCESS = 121;
    int COMMENT_TIP_OFF_FAIL = 122;
    void commentTipOff(String userId, String commentId, String objectId, String content);
    
    /**回复评论**/
    int HTTP_COMMENT_REPLY_CODE = 150;
    int COMMENT_REPLY_SUCCESS = 151;
    int COMMENT_REPLY_FAIL = 152;
    /**
     * The Comment being replied to carries its own object ids, so none are passed apart from it.
     */
    void commentReply(String userId, Comment comment, String content, boolean syncCydarex );
    
    /**二级评论列表**/
    int HTTP_OBJ_REPLY_LIST_CODE = 160;
    int OBJ_REPLY_LIST_SUCCESS = 161;
    int OBJ_REPLY_LIST_FAIL = 162;
    void fetchObjReplyList(String userId, String objId, String sort, int pageSize);
    
    void cancleAll();
    
    /**
     * Takes one of the HTTP_*_CODE values to cancel a single request.
     */
    void cancleHttp(int code);
}
