/*
 * Search-result list item that wraps one Intelligent together with the search text, a "more" flag
 * and two list-size counters; its layout type comes from TypeFactory.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

public class SearchIntelligent implements Visitable{
    private String searchContent;
    /**
     * Starts null, because the constructor sets only searchContent to "" and isMore to false.
     */
    private Intelligent intelligent;
    private boolean isMore;
    /**
     * Neither size is set by the constructor, so both start at 0; this class only stores them and
     * never compares them.
     */
    private int currentSize;//记录当前数组大小
    private int beforeSize;//保存前一个数组大小

    public SearchIntelligent(){
        searchContent = "";
        isMore = false;
    }

    public String getSearchContent(){
        return searchContent;
    }
    public void setSearchContent(String searchContent){
        this.searchContent = searchContent;
    }
    public void setMore(boolean more){
        isMore = more;
    }
    public boolean isMore(){
        return isMore;
    }

    public Intelligent getIntelligent(){
        return intelligent;
    }

    public void setIntelligent(Intelligent intelligent){
        this.intelligent = intelligent;
    }

    public int getCurrentSize(){
        return currentSize;
    }

    public void setCurrentSize(int currentSize){
        this.currentSize = currentSize;
    }

    public int getBeforeSize(){
        return beforeSize;
    }

    public void setBeforeSize(int beforeSize){
        this.beforeSize = beforeSize;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }

}
