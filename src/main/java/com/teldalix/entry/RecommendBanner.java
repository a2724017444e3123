/*
 * Bundles the recommendation page's sections: featured items, section messages, placement items
 * and a search hint; each field is null until set. type(TypeFactory) lets the factory choose this
 * row's layout.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

import java.util.List;

public class RecommendBanner implements Visitable {

	//精选数据
	private List<ItemRoadShow> choicenessData;
	//版块内容
	private List plateMsgList;
	//投入数据
	private  List<PutIn> putInList;
	//推荐搜索
	private String recommendSearch;
	public List<ItemRoadShow> getChoicenessData() {
		return choicenessData;
	}

	public void setChoicenessData(List<ItemRoadShow> choicenessData) {
		this.choicenessData = choicenessData;
	}

	/**
	 * The field is a raw List, so callers must cast its elements; setPlateMsgList accepts
	 * List<PlateMsg>, but the getter does not keep that type.
	 */
	public List getPlateMsgList() {
		return plateMsgList;
	}

	public void setPlateMsgList(List<PlateMsg> plateMsgList) {
		this.plateMsgList = plateMsgList;
	}

	public List<PutIn> getPutInList() {
		return putInList;
	}

	public void setPutInList(List<PutIn> putInList) {
		this.putInList = putInList;
	}

	public String getRecommendSearch() {
		return recommendSearch;
	}

	public void setRecommendSearch(String recommendSearch) {
		this.recommendSearch = recommendSearch;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
