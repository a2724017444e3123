/*
 * Declares the organisation requests, such as lists by category, recommendations, listed
 * companies, claiming and subscribing, together with the integer constants that tag their
 * outcomes. Most requests have a request code plus success and failure values. Values repeat
 * across groups, so a handler must know which request a value came from. Cancellation goes through
 * cancelHttp and cancelAll, and default aliases forward to both.
 */
package com.teldalix.biz;

public interface InstitutionBiz {

    /*获取知名机构或创投机构*/
    int COLLECTION_MEET = 1003;
    /**
     * The COLLECTION_ values 1003 to 1005 have no success or failure partners in this interface.
     */
    int COLLECTION_INTELLIGENT = 1004;
    int COLLECTION_LINK = 1005;
    int COLLECTION_TOTALPAGES = 100;
    /**
     * This shares 100 with COLLECTION_TOTALPAGES, so a switch statement cannot list both as case
     * labels.
     */
    int GET_INSTITUTUION_CODE = 100;
    int GET_INSTITUTUION_SUCCESS = 101;
    int GET_INSTITUTUION_FAIL = 102;

    int HTTP_MORE_ORG_CODE = 1000;
    int MORE_ORG_SUCCESS = 1001;
    int MORE_ORG_FAIL = 1002;

    int HTTP_USER_FAVORITE_ORG_CODE = 9000;
    int USER_FAVORITE_ORG_SUCCESS = 9001;
    int USER_FAVORITE_ORG_FAIL = 9002;

    int HTTP_LISTED_COMPANY_LABEL_CODE = 9003;
    int LISTED_COMPANY_LABEL_SUCCESS = 9004;
    int LISTED_COMPANY_LABEL_FAIL = 9005;

    int HTTP_LISTED_COMPANY_CODE = 9006;
    int LISTED_COMPANY_SUCCESS = 9007;
    int LISTED_COMPANY_FAIL = 9008;
    /**
     * The claim values 1007 to 1009 are grouped without a request code that ends in _CODE.
     */
    int CLAIM_SUCCESS = 1007;
    int CLAIM_FAILED = 1008;
    // 旗舰认领
    int CLAIM_FLAG_SHIP = 1009;

    int HTTP_ORG_RECOMMEND_CODE = 9015;
    int ORG_RECOMMEND_SUCCESS = 9016;
    int ORG_RECOMMEND_FAIL = 9017;

    // 根据分类展示机构列表
    int GET_INSTITUTUION_BY_CLASS_CODE = 103;
    int GET_INSTITUTUION_BY_CLASS_SUCCESS = 104;
    int GET_INSTITUTUION_BY_CLASS_FAIL = 105;

    // 关注取消关注机构
    int OP_SUBSCRIBE_ORG_CODE = 106;
    int OP_SUBSCRIBE_ORG_SUCCESS = 107;
    int OP_SUBSCRIBE_ORG_FAIL = 108;

    /**
     * Success here is 111 and failure is 110, the reverse of the other triples in this interface,
     * which number success first.
     */
    int GET_SUB_LISt_CODE = 109;
    int GET_SUB_LISt_SUCCESS = 111;
    int GET_SUB_LISt_FAIL = 110;

    /**
     * 更多商圈机构
     */
    void moreOrg(int page, int pageSize, String key, String value);

    /**
     * 用户儿的关注机构一览
     */
    void userFavoriteOrg(int flagship);

    /**
     * 上市公司一览
     */
    void listedCompany();

    /**
     * 创投标签推荐
     */
    void listedCompanyLabel();

    /**
     * 创投机构推荐
     */
    void orgRecommend();

    /**
     * 取消网络接口
     *
     * @param taskCode
     */
    void cancelHttp(int taskCode);

    /**
     * 取消全部
     */
    void cancelAll();

    /**
     * 根据分类获取机构列表
     *
     * @param parentId 父分类id
     */
    void institutionByClass(int parentId, int page, int pageSize);

    /**
     * 机构认领
     * @param id
     */
    void claimFlagShip(String id);

    void getInstitutuion();

    /**
     * 关注或取消关注机构
     *
     * @param orgId
     * @param status
     */
    void subscribeOrg(String orgId, String status);

    /**
     * 获取我的关注
     *
     * @param pageIndex
     * @param pageSize
     */
    void getMySubscription(int pageIndex, int pageSize);

    /** cancelHttp under the spelling some screens use. */
    default void cancleHttp(int taskCode) {
        // Only cancelHttp and cancelAll need implementing; both aliases forward to them.
        cancelHttp(taskCode);
    }

    /** cancelAll under the name some screens use. */
    default void cancleAllHttp() {
        cancelAll();
    }
}
