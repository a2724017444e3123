/*
 * Holds a recommendation block's featured roadshow list and its message list, and gets its layout
 * type by passing itself to the TypeFactory overload for this class.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

import java.util.List;

/**
 * 首页推荐板块
 */

public class RecommendPlate implements Visitable{
    private List<ItemRoadShow> choicenessData;//精选路演
    private List plateMsgList;//板块消息
    public List<ItemRoadShow> getChoicenessData(){
        return choicenessData;
    }
    public void setChoicenessData(List<ItemRoadShow> choicenessData){
        this.choicenessData = choicenessData;
    }
    public List getPlateMsgList(){
        return plateMsgList;
    }
    /**
     * Takes a typed List<PlateMsg>, but the field and getter are an untyped List.
     */
    public void setPlateMsgList(List<PlateMsg> plateMsgList){
        this.plateMsgList = plateMsgList;
    }
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
