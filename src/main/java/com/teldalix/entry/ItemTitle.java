/*
 * Holds a title and a "more" flag that are fixed at construction and have no setters; type()
 * passes only itself to the TypeFactory.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

public class ItemTitle implements Visitable{

    private String titleName = "";
    private Boolean isMore = true;

    public ItemTitle(String titleName, Boolean isMore){
        this.titleName = titleName;
        this.isMore = isMore;
    }

    public Boolean getMore() {
        return isMore;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    public String getTitleName() {
        return titleName;
    }
}
