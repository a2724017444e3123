package com.teldalix.biz;

/**
 * No constants are declared here, so the result codes for these calls come from elsewhere.
 */
public interface GetSpecialTopicBiz {
    /**
     * 获取专题
     *
     * @param topicId  专题id
     * @param page     第几页
     * @param pageSize 每页大小
     * @param step     类别
     */
    void getSpecialTopic(final String topicId, final int page, final int pageSize, int step, String searchName, int requestType);

    void search(String keyword, int page, int pageSize);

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

    /** cancelHttp under the spelling some screens use. */
    default void cancleHttp(int taskCode) {
        cancelHttp(taskCode);
    }
}
