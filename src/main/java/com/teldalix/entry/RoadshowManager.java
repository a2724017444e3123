/*
 * Wraps one Meet and asks TypeFactory for the layout type of this class, so the Meet is shown with
 * its own item type.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

/**
 * 路演管理实体
 */
public class RoadshowManager implements Visitable{

    private Meet meet;

    public Meet getMeet(){
        return meet;
    }

    public void setMeet(Meet meet){
        this.meet = meet;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
