/*
 * Declares calls to fetch tags and followed items, save and remove tags, search companies and list
 * orgs ranked by interest. Each call is paired with a request code and success and fail result
 * codes. The cancel methods take a request code.
 */
package com.teldalix.biz;

public interface AttentionBiz {
	int HTTP_GET_ATTENTIONS_CODE = 100;
	int GET_ATTENTIONS_SUCCESS = 200;
	int GET_ATTENTIONS_FAIL = 201;
	
	int HTTP_GET_TAG_CODE = 101;
	int GET_TAG_SUCCESS = 202;
	int GET_TAG_FAIL = 203;
	
	/**
	 * The save request code 204 sits among the result numbers but differs from every other code
	 * here.
	 */
	int HTTP_SAVE_TAGS_CODE = 204;
	int SAVE_TAGS_SUCCESS = 205;
	int SAVE_TAGS_FAIL = 206;
	
	int HTTP_REMOVE_TAG_CODE = 300;
	int REMOVE_TAG_SUCCESS = 301;
	int REMOVE_TAG_FAIL = 302;
	
	int HTTP_SEARCH_COMPANY_CODE = 207;
    int SEARCH_COMPANY_SUCCESS = 208;
    int SEARCH_COMPANY_FAIL = 209;
	
	/**
	 * 按照兴趣标签排序的路演社团列表
	 */
	int ORGBYINTERESTRANK_TAG_CODE = 305;
	int ORGBYINTERESTRANK_TAG_SUCCESS = 304;
	int ORGBYINTERESTRANK_TAG_FAIL = 303;
	
	/**
	 * 获取标签列表
	 * @param systemType 
	 */
	void getTag(String userId,String systemType);
	
	/**获取关注列表**/
	void getAttentions(String userId);
	
	/**保存关注信息**/
	void saveAttentions(String userId,String tags,String systemType);
	
	/**删除标签**/
	void removeTag(String userId,int tag,int objectId,String systemType);
	
	/**搜索公司**/
    void searchCompany(String companyId, String start, int limit);
    
    /**按照兴趣标签排序的路演社团列表**/
	void getOrgByInterestRank(String userId);
	
	void cancleAllHttp();
	
	/**
	 * Takes one of the HTTP_*_CODE values above.
	 */
	void cancleHttp(int code);
}
