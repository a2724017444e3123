/*
 * Specializes the sorter for online contacts. It sorts by the pinyin of the nickname and matches a
 * lower-cased key against the nickname, its pinyin, the short number or the phone. It also turns
 * group member lists into OnlineUserInfo lists, using OnlineUserManager's current online users.
 */
package com.drabefen.fastmeetingcloud.interfaceclass;

import android.app.Activity;

import com.drabefen.manager.util.StringUtils;
import com.drabefen.onlinecall.bean.OnlineUserInfo;
import com.drabefen.onlinecall.bean.ResponseGroupInfo;
import com.drabefen.onlinecall.model.OnlineUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线联系人按昵称拼音排序，按昵称、拼音、短号或电话搜索
 */
public class OnlineUserInfoSoftImpl extends BaseSoftUtils<OnlineUserInfo> {

    public OnlineUserInfoSoftImpl(Activity activity) {
        super(activity);
    }

    @Override
    protected String sortKey(OnlineUserInfo item) {
        return StringUtils.getPingYin(item.getStrNickName());
    }

    @Override
    protected boolean matches(OnlineUserInfo item, String key) {
        String name = item.getStrNickName() == null ? "" : item.getStrNickName().toLowerCase();
        // Any one field containing the key is enough. The key arrives lower-cased from
        // searchAndSortKeywordUsers, so only the nickname is lower-cased here.
        return name.contains(key)
                || StringUtils.getPingYin(item.getStrNickName()).contains(key)
                || String.valueOf(item.getStrUserCornet()).contains(key)
                || (item.getStrUserPhoneNum() != null && item.getStrUserPhoneNum().contains(key));
    }

    /**
     * 群组全部成员：在线的用在线信息，不在线的用群组中的名称
     */
    public List<OnlineUserInfo> setGroupMemberNameByAll(List<ResponseGroupInfo.GroupsBean.MembersBean> members) {
        return groupMembers(members, true);
    }

    /**
     * 群组中在线的成员
     */
    public List<OnlineUserInfo> setGroupMemberNameByOnline(List<ResponseGroupInfo.GroupsBean.MembersBean> members) {
        return groupMembers(members, false);
    }

    /**
     * Keeps member order and returns a new list; members who are not online are stubbed only when
     * withOffline is set. For example, with A online and B offline, the all variant gives [A's
     * online entry, B stub] and the online variant gives [A's online entry]. Null gives an empty
     * list.
     */
    private static List<OnlineUserInfo> groupMembers(List<ResponseGroupInfo.GroupsBean.MembersBean> members,
                                                     boolean withOffline) {
        List<OnlineUserInfo> result = new ArrayList<>();
        if (members == null) {
            return result;
        }
        for (ResponseGroupInfo.GroupsBean.MembersBean member : members) {
            OnlineUserInfo online = OnlineUserManager.getInstance().getOlineUserByUserId(member.getUserId());
            if (online != null) {
                result.add(online);
            } else if (withOffline) {
                // The offline stub carries only the member's id, the group's display name and the
                // offline state.
                OnlineUserInfo info = new OnlineUserInfo();
                info.setStrUserId(member.getUserId());
                info.setStrNickName(member.getUserDisplayName());
                info.setUserState(OnlineUserInfo.USER_OFFLINE);
                result.add(info);
            }
        }
        return result;
    }
}
