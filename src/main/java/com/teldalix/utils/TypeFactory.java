/*
 * Declares one type overload per list entity class, each returning an int view type for an
 * adapter. It also declares createViewHolder, which turns such a type back into a view holder
 * bound to a View. Overloads are picked by the static type of the argument, so a caller needs the
 * concrete entity type to get the right view type. Each implementation has to keep the numbers
 * returned by the type overloads in step with the types createViewHolder handles.
 */
package com.teldalix.utils;

import android.content.Context;
import android.view.View;

import com.teldalix.entry.AboutMe;
import com.teldalix.entry.Activity;
import com.teldalix.entry.Audience;
import com.teldalix.entry.BottomLine;
import com.teldalix.entry.Filtrate;
import com.teldalix.entry.GroupVisitable;
import com.teldalix.entry.HotList;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.InterFlow;
import com.teldalix.entry.InterFlowTop;
import com.teldalix.entry.ItemRoadShow;
import com.teldalix.entry.ItemTitle;
import com.teldalix.entry.Link;
import com.teldalix.entry.Organization;
import com.teldalix.entry.OrganizationList;
import com.teldalix.entry.PutIn;
import com.teldalix.entry.QAVisitable;
import com.teldalix.entry.RealTimeLive;
import com.teldalix.entry.RecommendAD;
import com.teldalix.entry.RecommendBanner;
import com.teldalix.entry.RecommendLive;
import com.teldalix.entry.RecommendPlate;
import com.teldalix.entry.RelatedRoadShowList;
import com.teldalix.entry.Report;
import com.teldalix.entry.RoadshowManager;
import com.teldalix.entry.SearchIntelligent;
import com.teldalix.entry.SearchOrg;
import com.teldalix.entry.SearchRoadshow;
import com.teldalix.entry.ThreeDayRoadshow;
import com.teldalix.entry.UserLabel;
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.holder.BaseViewHolder;

/**
 * 类描述:类型接口 为每种实体返回viewHolder类型 并根据类型创建viewHolder
 */

public interface TypeFactory {


    /**
     * Each overload returns the view type for one entity class; the numbers an implementation
     * returns are the keys later passed to createViewHolder.
     */
    int  type(Link visitable);

    int  type(Activity visitable);
    int  type(RecommendBanner visitable);
    int  type(RoadshowManager visitable);
    int  type(QAVisitable visitable);
    int  type(AboutMe visitable);
    int  type(BottomLine visitable);
    int  type(PutIn visitable);

    /**
     * These two overloads also take headId, so the view type they return can depend on that value
     * as well as on the entity class.
     */
    int  type(InstitutionClass visitable,int headId);
    int  type(Organization visitable,int headId);
    int  type(Audience visitable);
    int  type(HotList visitable);
    int  type(ItemRoadShow visitable);
    int  type(ItemTitle visitable);
    int  type(GroupVisitable visitable);
    int  type(UserLabel visitable);//用户标签
    int  type(SearchRoadshow visitable);
    int  type(SearchIntelligent visitable);
    int  type(SearchOrg visitable);
    int  type(WorkbenchUser visitable);
    int  type(InterFlowTop visitable);
    int  type(InterFlow visitable);
    int  type(RealTimeLive visitable);
    int  type(RecommendLive visitable);
    int  type(RecommendPlate visitable);
    int  type(RelatedRoadShowList visitable);
    int  type(ThreeDayRoadshow visitable);
    int  type(Filtrate visitable);

    /**
     * Its parameter is named organizationList rather than visitable, but it works the same way as
     * the other overloads.
     */
    int  type(OrganizationList organizationList);

    int type(Report visitable);

    /**
     * Adding a new entity means adding an overload here, and every implementation must also handle
     * its type in createViewHolder.
     */
    int type(RecommendAD visitable);
    //根据类型创建对应的viewHolder
    BaseViewHolder createViewHolder(Context context,int type, View view);

}
