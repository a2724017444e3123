package com.teldalix.biz;

/**
 * 收藏逻辑接口类
 * 
 * 
 */
public interface ScBiz {

	/**
	 * 收藏逻辑方法
	 * @param uid
	 *            用户id
	 * @param isCollect
	 *            收藏或是取消收藏
	 * @param type
	 *            id包括：1专家资讯、2专家活动、3专家文章、4大咖活动、5大咖文章 when type = 1,2,3的时候
	 *            id是资讯id，新闻id，活动ID when type = 4的时候 id是活动id，文章id
	 *            when type = 5的时候 id是文章id
	 */

	void doSc( String uid, boolean isCollect, int type);

}
