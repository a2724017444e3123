/*
 * Item for a roadshow found by search: one Meet plus the search text, a "more" flag and a size
 * count, with its layout type supplied by TypeFactory.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

/**
 * 设置搜索得到的路演实体
 */
public class SearchRoadshow implements Visitable{

    private String searchContent;
    private Meet meet;
    private boolean isMore;
    /**
     * size is not set by the constructor, so it stays 0 until setSize runs, and meet stays null
     * until setMeet runs.
     */
    private int size;

    public SearchRoadshow(){
        searchContent = "";
        isMore = false;
    }

    public String getSearchContent(){
        return searchContent;
    }
    public void setSearchContent(String searchContent){
        this.searchContent = searchContent;
    }
    public void setMore(boolean more) {
        isMore = more;
    }
    public boolean isMore(){
        return isMore;
    }
    public Meet getMeet() {
        return meet;
    }
    public void setMeet(Meet meet) {
        this.meet = meet;
    }
    public void setSize(int size){
        this.size = size;
    }
    public int getSize(){
        return size;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
