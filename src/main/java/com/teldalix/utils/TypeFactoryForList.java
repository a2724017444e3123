/*
 * Translates list entries into view-type ids, and view-type ids back into view holders, for a list
 * that mixes many row kinds. Each type overload takes one entry class and returns a constant that
 * is also a layout resource id, so one int serves as both the view type and the layout to inflate.
 * A few overloads choose among layouts using a field of the entry or the position passed in.
 * createViewHolder takes such an id together with a view and returns the holder class paired with
 * that layout. The two halves share only the constants, so a new entry kind needs a constant, an
 * overload returning it and a matching branch in createViewHolder.
 */
package com.teldalix.utils;

import android.content.Context;
import android.view.View;

import com.teldalix.app.R;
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
import com.teldalix.holder.AboutMeViewHolder;
import com.teldalix.holder.ActivityViewHolder;
import com.teldalix.holder.AudienceViewHolder;
import com.teldalix.holder.BaseViewHolder;
import com.teldalix.holder.BottomLineViewHolder;
import com.teldalix.holder.ClassifyOrgViewHolder;
import com.teldalix.holder.CollectionOrganizationViewHolder;
import com.teldalix.holder.DissertationViewHolder;
import com.teldalix.holder.EnrollUserViewHolder;
import com.teldalix.holder.FiltratesViewHolder;
import com.teldalix.holder.GroupSelectViewHolder;
import com.teldalix.holder.HotListViewHolder;
import com.teldalix.holder.InterFlowTopViewHolder;
import com.teldalix.holder.InterFlowViewHolder;
import com.teldalix.holder.ItemOrgViewHolder;
import com.teldalix.holder.ItemRoadShowViewHolder;
import com.teldalix.holder.ItemTitleViewHolder;
import com.teldalix.holder.LinkViewHolder;
import com.teldalix.holder.OrgCompilationsViewHolder;
import com.teldalix.holder.OrganizationListViewHolder;
import com.teldalix.holder.ParticipantUserViewHolder;
import com.teldalix.holder.QAViewHolder;
import com.teldalix.holder.RealTimeLiveViewHolder;
import com.teldalix.holder.RecommendADViewHolder;
import com.teldalix.holder.RecommendBannerViewHolder;
import com.teldalix.holder.RecommendLiveViewHolder;
import com.teldalix.holder.RecommendPlateViewHolder;
import com.teldalix.holder.RelatedRoadShowViewHolder;
import com.teldalix.holder.ReportViewHolder;
import com.teldalix.holder.RoadShowCardViewHolder;
import com.teldalix.holder.RoadshowManagerViewHolder;
import com.teldalix.holder.SearchIntelligentViewHolder;
import com.teldalix.holder.SearchOrgViewHolder;
import com.teldalix.holder.SearchRoadshowViewHolder;
import com.teldalix.holder.TabOrgViewHolder;
import com.teldalix.holder.ThreeDayRoadshowViewHolder;
import com.teldalix.holder.UserLabelViewHolder;
import com.teldalix.holder.WhiteListUserViewHolder;
import com.teldalix.holder.WorkbenchOrgViewHolder;

/**
 * Holds no instance state, since every field is a static final layout id, so one instance can
 * serve any number of lists and its calls need no particular order.
 */
public class TypeFactoryForList implements TypeFactory {

    /**
     * Each type id is a generated layout resource id, so distinct layouts give distinct ids and
     * createViewHolder can tell the constants apart by plain equality; two constants naming the
     * same layout would both land in whichever branch comes first.
     */
    private static final int TYPE_HOT_LIST = R.layout.hot_list;
    private static final int TYPE_ORGANIZATION_LIST = R.layout.organization_list;
    private static final int TYPE_ITEM_TITLE = R.layout.item_title;
    private static final int TYPE_ITEM_ROAD_SHOW = R.layout.item_road_show;
    private static final int TYPE_RECOMMEND_AD = R.layout.recommend_ad;
    private static final int TYPE_RELATED_ROADSHOW = R.layout.related_roadshow;
    private static final int TYPE_SEARCH_ROADSHOWT = R.layout.item_search_roadshow;
    private static final int TYPE_SEARCH_INTELLIGENT = R.layout.item_search_intelligent_person;
    private static final int TYPE_SEARCH_ORG = R.layout.item_search_org;
    private static final int TYPE_REPORT = R.layout.report;
    private static final int TYPE_COMPILATIONS_ORG = R.layout.compilations_org;
    /**
     * Not the same as TYPE_ITEM_ORG, whose layout name uses similar words: Organization entries
     * after position 0 use this one with ClassifyOrgViewHolder, while InstitutionClass rows use
     * the other with ItemOrgViewHolder.
     */
    private static final int TYPE_ORGANIZATION = R.layout.classify_org_item;
    /**
     * Reached only through InstitutionClass at position 2, and built as a
     * CollectionOrganizationViewHolder.
     */
    private static final int TYPE_COLLECTION_ORG = R.layout.item_org_compilations_item;

    private static final int TYPE_ITEM_ORG = R.layout.item_classify_org;
    /**
     * Chosen for the InstitutionClass entry at position 0 and paired with TabOrgViewHolder.
     */
    private static final int TYPE_TAB_ORGANIZATION = R.layout.org_item;
    private static final int TYPE_LINK_COLLECTION = R.layout.link_item;
    private static final int TYPE_RECOMMEND_BANNER = R.layout.recomment_banner;
    private static final int TYPE_RECOMMEND_PLATE = R.layout.recomment_plate;
    private static final int TYPE_BOTTOM_LINE = R.layout.bottom_line_layout;
    private static final int TYPE_RECOMMEND_LIVE = R.layout.recommend_live_layout;
    private static final int TYPE_ABOUT_ME = R.layout.about_me_layout;
    private static final int TYPE_FILTRATE = R.layout.filtrate_layout;
    /**
     * Returned for PutIn entries and paired with DissertationViewHolder, so the entry and holder
     * names do not match.
     */
    private static final int TYPE_DISSERTATION = R.layout.dissertaion_item_layout;
    private static final int TYPE_REAL_TIME_LIVE = R.layout.real_time_live_item;
    private static final int TYPE_Q_A = R.layout.qa_item;
    private static final int TYPE_ROADSHOW_MANAGER_ITEM = R.layout.roadshow_manager_item;
    private static final int TYPE_USER_LABEL_ITEM = R.layout.user_label_item;
    /**
     * The fallback for WorkbenchUser entries whose type code is neither -5 nor -6.
     */
    private static final int TYPE_PARTICIPANT_USER_ITEM = R.layout.participant_user_item;
    /**
     * Chosen for the InstitutionClass entry at position 4 and built as a WorkbenchOrgViewHolder.
     */
    private static final int TYPE_ORG_LIST = R.layout.org_list_item;
    /**
     * Used instead of TYPE_ITEM_ROAD_SHOW when an ItemRoadShow has itemType 3.
     */
    private static final int TYPE_CARD_ROAD_SHOW = R.layout.card_roadshow;
    private static final int TYPE_THREE_DAY_ROAD_SHOW = R.layout.three_day_roadshow;
    private static final int TYPE_INTER_FLOW = R.layout.inter_flow_view;
    private static final int TYPE_INTER_FLOW_TOP = R.layout.inter_flow_top_view;
    private static final int TYPE_ACTIVITY_ITEM=R.layout.hot_activity_item;
    /**
     * Returned for Audience entries; createViewHolder pairs it with AudienceViewHolder.
     */
    private static final int TYPE_USER_ITEM=R.layout.user_item;
    private static final int TYPE_ENROLL_USER_ITEM=R.layout.enroll_user_item;
    private static final int TYPE_WHITE_LIST_USER_ITEM=R.layout.white_list_user_item; //白名单
    private static final int TYPE_SELECT_GROUP=R.layout.select_group_item; //分组管理

    /**
     * Reads the entry's type code once and picks among three layouts: -5 gives the enroll layout,
     * -6 the white-list layout, and any other value, such as 0, 1 or -1, falls through to the
     * participant layout. For example, a user with type -6 gets TYPE_WHITE_LIST_USER_ITEM and
     * later a WhiteListUserViewHolder. A null entry throws NullPointerException at getType.
     */
    @Override
    public int type(WorkbenchUser workbenchUser) {
        int type=workbenchUser.getType();

        if (-5 == type){
            return TYPE_ENROLL_USER_ITEM;
        }else if (-6 == type){
            return TYPE_WHITE_LIST_USER_ITEM;
        }

        return TYPE_PARTICIPANT_USER_ITEM;
    }

    @Override
    public int type(HotList hotList) {
        return TYPE_HOT_LIST;
    }

    @Override
    public int type(Activity activity) {
        return TYPE_ACTIVITY_ITEM;
    }
    /**
     * Every GroupVisitable maps to the group selection layout, whatever its content.
     */
    @Override
    public int type(GroupVisitable groupVisitable){return  TYPE_SELECT_GROUP;}
    @Override
    public int type(Audience audience) {
        return TYPE_USER_ITEM;
    }

    @Override
    public int type(OrganizationList organizationList) {
        return TYPE_ORGANIZATION_LIST;
    }

    @Override
    public int type(ItemTitle itemTitle) {
        return TYPE_ITEM_TITLE;
    }

    /**
     * Only an itemType of exactly 3 selects the card layout, later built as
     * RoadShowCardViewHolder; every other value, for example 0 or 1, uses the plain row layout
     * with ItemRoadShowViewHolder. The choice is made per entry, so one list can mix both looks.
     */
    @Override
    public int type(ItemRoadShow itemRoadShow) {
        if (3 == itemRoadShow.getItemType()) {
            return TYPE_CARD_ROAD_SHOW;
        }
        return TYPE_ITEM_ROAD_SHOW;
    }

    @Override
    public int type(RecommendAD recommendAD) {
        return TYPE_RECOMMEND_AD;
    }

    @Override
    public int type(RelatedRoadShowList relatedRoadShowList) {
        return TYPE_RELATED_ROADSHOW;
    }

    @Override
    public int type(SearchRoadshow searchRoadshow) {
        return TYPE_SEARCH_ROADSHOWT;
    }

    @Override
    public int type(SearchIntelligent searchIntelligent) {
        return TYPE_SEARCH_INTELLIGENT;
    }

    @Override
    public int type(SearchOrg searchOrg) {
        return TYPE_SEARCH_ORG;
    }

    @Override
    public int type(Report report) {
        return TYPE_REPORT;
    }

    /**
     * The layout depends only on the position passed in, not on the entry's content: position 0
     * gets the compilations layout (OrgCompilationsViewHolder) and every other position, 1, 2 and
     * beyond, gets the classify row (ClassifyOrgViewHolder). Whatever entry sits at position 0 is
     * drawn with the compilations layout, so the position passed must be the entry's real place in
     * the list for the right entry to get it.
     */
    @Override
    public int type(Organization organization, int itemPosition) {
        if (itemPosition == 0) {
            return TYPE_COMPILATIONS_ORG;
        } else {
            return TYPE_ORGANIZATION;
        }
    }

    /**
     * Also decided by position alone: 0 gives the tab layout, 2 the collection layout, 4 the org
     * list layout, and every other position, including 1, 3 and anything from 5 up, the plain item
     * layout. Traced for six entries at positions 0 to 5: tab, item, collection, item, org list,
     * item. Adding one entry at the front shifts the rest by one, so the entry that was at 3 moves
     * to 4 and switches from the item layout to the org list layout.
     */
    @Override
    public int type(InstitutionClass institutionClass, int itemPosition) {
        if (itemPosition == 0) {
            return TYPE_TAB_ORGANIZATION;
        }else if (2 == itemPosition){
            return TYPE_COLLECTION_ORG;
        }else if (4 == itemPosition){
            return TYPE_ORG_LIST;
        }else {
            return TYPE_ITEM_ORG;
        }
    }

    @Override
    public int type(Link link) {
        return TYPE_LINK_COLLECTION;
    }

    @Override
    public int type(RecommendBanner recommendBanner) {
        return TYPE_RECOMMEND_BANNER;
    }

    @Override
    public int type(RecommendPlate recommendPlate) {
        return TYPE_RECOMMEND_PLATE;
    }

    @Override
    public int type(BottomLine bottomLine) {
        return TYPE_BOTTOM_LINE;
    }

    @Override
    public int type(RecommendLive recommendLive) {
        return TYPE_RECOMMEND_LIVE;
    }

    @Override
    public int type(AboutMe aboutMe) {
        return TYPE_ABOUT_ME;
    }

    @Override
    public int type(Filtrate filtrate) {
        return TYPE_FILTRATE;
    }

    @Override
    public int type(PutIn putIn) {
        return TYPE_DISSERTATION;
    }

    @Override
    public int type(ThreeDayRoadshow threeDayRoadshow) {
        return TYPE_THREE_DAY_ROAD_SHOW;
    }

    @Override
    public int type(InterFlowTop interFlowTop) {
        return TYPE_INTER_FLOW_TOP;
    }

    @Override
    public int type(InterFlow interFlow) {
        return TYPE_INTER_FLOW;
    }

    @Override
    public int type(RealTimeLive realTimeLive) {
        return TYPE_REAL_TIME_LIVE;
    }

    @Override
    public int type(QAVisitable qaVisitable) {
        return TYPE_Q_A;
    }

    @Override
    public int type(RoadshowManager roadshowManager) {
        return TYPE_ROADSHOW_MANAGER_ITEM;
    }

    @Override
    public int type(UserLabel userLabel) {
        return TYPE_USER_LABEL_ITEM;
    }

    /**
     * Compares resourceId with each constant in turn and constructs the holder paired with that
     * layout, passing the context and view through. Because the constants are distinct, at most
     * one branch matches and the order of the branches does not affect the result. Every id
     * returned by the type overloads above has a branch here, so feeding a type result straight
     * back in never reaches the null at the end.
     */
    @Override
    public BaseViewHolder createViewHolder(Context context, int resourceId, View view) {

        if (TYPE_HOT_LIST == resourceId) {
            return new HotListViewHolder(context, view);
        } else if (TYPE_ORGANIZATION_LIST == resourceId) {
            return new OrganizationListViewHolder(context, view);
        } else if (TYPE_ITEM_TITLE == resourceId) {
            return new ItemTitleViewHolder(context, view);
        } else if (TYPE_ITEM_ROAD_SHOW == resourceId) {
            return new ItemRoadShowViewHolder(context, view);
        } else if (TYPE_RECOMMEND_AD == resourceId) {
            return new RecommendADViewHolder(context, view);
        } else if (TYPE_RELATED_ROADSHOW == resourceId) {
            return new RelatedRoadShowViewHolder(context, view);
        } else if (TYPE_SEARCH_ROADSHOWT == resourceId) {
            return new SearchRoadshowViewHolder(context, view);
        } else if (TYPE_SEARCH_INTELLIGENT == resourceId) {
            return new SearchIntelligentViewHolder(context, view);
        } else if (TYPE_SEARCH_ORG == resourceId) {
            return new SearchOrgViewHolder(context, view);
        } else if (TYPE_REPORT == resourceId) {
            return new ReportViewHolder(context, view);
        } else if (TYPE_COMPILATIONS_ORG == resourceId) {
            return new OrgCompilationsViewHolder(context, view);
        } else if (TYPE_ORGANIZATION == resourceId) {
            return new ClassifyOrgViewHolder(context, view);
        } else if (TYPE_COLLECTION_ORG == resourceId) {
            return new CollectionOrganizationViewHolder(context, view);
        } else if (TYPE_ITEM_ORG == resourceId) {
            return new ItemOrgViewHolder(context, view);
        } else if (TYPE_TAB_ORGANIZATION == resourceId) {
            return new TabOrgViewHolder(context, view);
        } else if (TYPE_LINK_COLLECTION == resourceId) {
            return new LinkViewHolder(context, view);
        } else if (TYPE_RECOMMEND_BANNER == resourceId) {
            return new RecommendBannerViewHolder(context, view);
        } else if (TYPE_RECOMMEND_PLATE == resourceId) {
            return new RecommendPlateViewHolder(context, view);
        } else if (TYPE_BOTTOM_LINE == resourceId) {
            // BottomLineViewHolder is built from the view alone; it is the one holder here that is
            // not given the context.
            return new BottomLineViewHolder(view);
        } else if (TYPE_RECOMMEND_LIVE == resourceId) {
            return new RecommendLiveViewHolder(context, view);
        } else if (TYPE_ABOUT_ME == resourceId) {
            return new AboutMeViewHolder(context, view);
        } else if (TYPE_FILTRATE == resourceId) {
            return new FiltratesViewHolder(context, view);
        } else if (TYPE_DISSERTATION == resourceId) {
            return new DissertationViewHolder(context, view);
        } else if (TYPE_REAL_TIME_LIVE == resourceId) {
            return new RealTimeLiveViewHolder(context, view);
        } else if (TYPE_Q_A == resourceId) {
            return new QAViewHolder(context, view);
        } else if (TYPE_ROADSHOW_MANAGER_ITEM == resourceId) {
            return new RoadshowManagerViewHolder(context, view);
        } else if (TYPE_USER_LABEL_ITEM == resourceId) {
            return new UserLabelViewHolder(context, view);
        } else if (TYPE_PARTICIPANT_USER_ITEM == resourceId) {
            return new ParticipantUserViewHolder(context, view);
        } else if (TYPE_ORG_LIST == resourceId) {
            return new WorkbenchOrgViewHolder(context, view);
        } else if (TYPE_CARD_ROAD_SHOW == resourceId) {
            return new RoadShowCardViewHolder(context, view);
        } else if (TYPE_THREE_DAY_ROAD_SHOW == resourceId) {
            return new ThreeDayRoadshowViewHolder(context, view);
        } else if (TYPE_INTER_FLOW_TOP == resourceId) {
            return new InterFlowTopViewHolder(context, view);
        } else if (TYPE_INTER_FLOW == resourceId) {
            return new InterFlowViewHolder(context, view);
        }
        else if(TYPE_ACTIVITY_ITEM == resourceId){
            return new ActivityViewHolder(context, view);
        }
        else if(TYPE_USER_ITEM == resourceId){
            return new AudienceViewHolder(context, view);
        }
        else if(TYPE_ENROLL_USER_ITEM == resourceId){
            return new EnrollUserViewHolder(context, view);
        }
        else if(TYPE_WHITE_LIST_USER_ITEM == resourceId){
            return new WhiteListUserViewHolder(context, view);
        }
        else if(TYPE_SELECT_GROUP == resourceId){
            return new GroupSelectViewHolder(context, view);
        }
        // Reached for any other int, such as 0 or a layout not listed above; the caller gets null
        // rather than an exception, so a new constant added without its own branch ends here.
        return null;
    }

}
