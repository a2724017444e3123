/*
 * Declares paired save and load operations for cached recommendation data: top navigation,
 * banners, plate messages, live items and meet lists, with meet lists kept apart by an int
 * recommendDataType.
 */
package com.teldalix.dao;

import com.teldalix.entry.Live;
import com.teldalix.entry.Meet;
import com.teldalix.entry.PlateMsg;
import com.teldalix.entry.PutIn;
import com.teldalix.entry.TopNav;

import java.util.List;

public interface RecommendDao {
    void saveTopNav(List<TopNav> arrayList);
    List<TopNav> getTopNav();

    void saveBanner(List<PutIn> PutIns);
    List<PutIn> getBanner();

    void savePlateMsg(List<PlateMsg> PlateMsgList);
    List<PlateMsg> getPlateMsg();

    void saveMeetData(List<Meet> meetList, int recommendDataType);
    List<Meet> getMeetData(int recommendDataType);

    void saveRecommendLive(List<Live> LiveList);
    List<Live> getRecommendLive();

    /**
     * Takes plain objects; the implementation casts each one to Meet.
     */
    void saveSelectMeetData(List<Object> meetList);

}
