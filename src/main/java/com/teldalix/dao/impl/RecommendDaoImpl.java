/*
 * Caches recommendation content, one table per kind: top navigation, banners, plate messages and
 * live items, plus Meet rows in t_table_meet split by recommendDataType. Each save deletes the old
 * rows and then saves the new list, and each get returns what findAll finds, with null replaced by
 * an empty list. DbExceptions are swallowed; only the meet paths print the message.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.RecommendDao;
import com.teldalix.entry.Live;
import com.teldalix.entry.Meet;
import com.teldalix.entry.PlateMsg;
import com.teldalix.entry.PutIn;
import com.teldalix.entry.TopNav;
import com.teldalix.utils.RscDbUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendDaoImpl implements RecommendDao {
    private DbUtils RscDBUtils = null;
    private Context context;

    public RecommendDaoImpl(Context context) {
        this.context = context;

        RscDBUtils = RscDbUtils.getIntence(context);
    }

    @Override
    public void saveTopNav(List<TopNav> topNavList) {
        // A null or empty list returns before the delete, so the previous top navigation stays
        // cached.
        if (topNavList == null || topNavList.size() == 0) {
            return;
        }

        // Delete and save sit in separate try blocks, so a failed delete still lets the save run,
        // which can leave old and new rows together.
        try {
            RscDBUtils.execNonQuery("delete from t_top_nav");
        } catch (DbException e) {

        }

        try {
            RscDBUtils.saveAll(topNavList);
        } catch (DbException e) {

        }

    }

    @Override
    public List<TopNav> getTopNav() {
        List<TopNav> rList = null;

        try {
            rList = RscDBUtils.findAll(Selector.from(TopNav.class));
            // A null findAll result becomes an empty list, but on a DbException rList stays null
            // and null is returned.
            if (rList == null) {
                rList = new ArrayList<TopNav>();
            }
        } catch (DbException e) {
        }

        return rList;
    }

    @Override
    public void saveBanner(List<PutIn> PutInList) {

        // Same rule as saveTopNav: an empty list keeps the cached banners.
        if (PutInList == null || PutInList.size() == 0) {
            return;
        }

        try {
            RscDBUtils.execNonQuery("delete from t_put_in");
        } catch (DbException e) {

        }

        try {
            RscDBUtils.saveAll(PutInList);
        } catch (DbException e) {

        }

    }

    @Override
    public List<PutIn> getBanner() {
        List<PutIn> rList = null;

        try {
            rList = RscDBUtils.findAll(Selector.from(PutIn.class));
            if (rList == null) {
                rList = new ArrayList<PutIn>();
            }
        } catch (DbException e) {
        }

        return rList;
    }


    @Override
    public void savePlateMsg(List<PlateMsg> PlateMsgList) {
        if (PlateMsgList == null || PlateMsgList.size() == 0) {
            return;
        }

        try {
            RscDBUtils.execNonQuery("delete from t_plate_msg");
        } catch (DbException e) {

        }

        try {
            RscDBUtils.saveAll(PlateMsgList);
        } catch (DbException e) {

        }
    }

    @Override
    public List<PlateMsg> getPlateMsg() {
        List<PlateMsg> rList = null;

        try {
            rList = RscDBUtils.findAll(Selector.from(PlateMsg.class));
            if (rList == null) {
                rList = new ArrayList<PlateMsg>();
            }
        } catch (DbException e) {
        }

        return rList;
    }

    @Override
    public void saveMeetData(List<Meet> meetList, int recommendDataType) {
        // Unlike the other saves, the delete runs before the empty check, so a null or empty list
        // clears the stored meets of that type; for example saveMeetData(null, 1) leaves no rows
        // with recommendDataType 1.
        String sql = "delete from t_table_meet where recommendDataType=" + recommendDataType;
        try {
            RscDBUtils.execNonQuery(sql);
        } catch (DbException e) {

        }

        if (meetList == null || meetList.size() == 0) {
            return;
        }

        // Each Meet is stamped with the type so that getMeetData(recommendDataType) finds it
        // later; the caller's objects are changed in place.
        for (Meet meet : meetList) {
            meet.setRecommendDataType(recommendDataType);
        }

        try {
            RscDBUtils.saveAll(meetList);
        } catch (DbException e) {
            System.out.print(e.getMessage());
        }
    }

    @Override
    public List<Meet> getMeetData(int recommendDataType) {
        List<Meet> rList = null;

        try {
            // Only rows of the requested type are returned; null becomes an empty list, but a
            // DbException leaves null.
            rList = RscDBUtils.findAll(Selector.from(Meet.class).where("recommendDataType", "=", recommendDataType));
            if (rList == null) {
                rList = new ArrayList<Meet>();
            }
        } catch (DbException e) {
            System.out.print(e.getMessage());
        }

        return rList;
    }


    @Override
    public void saveRecommendLive(List<Live> LiveList) {
        if (LiveList == null || LiveList.size() == 0) {
            return;
        }

        try {
            RscDBUtils.execNonQuery("delete from t_live");
        } catch (DbException e) {

        }

        try {
            RscDBUtils.saveAll(LiveList);
        } catch (DbException e) {

        }
    }

    @Override
    public List<Live> getRecommendLive() {
        List<Live> rList = null;

        try {
            rList = RscDBUtils.findAll(Selector.from(Live.class));
            if (rList == null) {
                rList = new ArrayList<Live>();
            }
        } catch (DbException e) {
        }

        return rList;
    }


    @Override
    public void saveSelectMeetData(List<Object> meetList) {
        // An empty list returns early, keeping the stored type 3 meets.
        if (meetList == null || meetList.size() == 0) {
            return;
        }

        try {
            // Type 3 is fixed here, so these rows are read back with getMeetData(3).
            RscDBUtils.execNonQuery("delete from t_table_meet where recommendDataType=3");
        } catch (DbException e) {

        }

        List<Meet> meetSelectList = new ArrayList<Meet>();
        for (Object im : meetList) {
            // Each element must be a Meet; any other type throws ClassCastException, which is not
            // caught here.
            Meet meet = (Meet) im;
            meet.setRecommendDataType(3);
            meetSelectList.add(meet);
        }


        try {
            RscDBUtils.saveAll(meetSelectList);
        } catch (DbException e) {
            System.out.print(e.getMessage());
        }
    }

}
