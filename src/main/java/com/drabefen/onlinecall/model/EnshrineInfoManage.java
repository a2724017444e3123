/*
 * Keeps the in-memory list of favourites, both group and single-contact entries, and reports it to
 * a single listener. A full reload runs as a chain: requestAllEnshrineList fetches all groups,
 * decodeGroupResponse clears the list and adds the groups flagged as collected, then
 * requestEnshirneContract fetches favourite contacts and decodeContractResponse appends them,
 * sorts and calls updateUi. The other methods edit the same list in place, matching entries by
 * group id or by member identity through OnlineUserInfo.equals. Adding and removing entries
 * re-sorts with CallHistoryPinyinComparator; renames and member edits do not.
 */
package com.drabefen.onlinecall.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.drabefen.onlinecall.bean.CalledHistoryInfo;
import com.drabefen.onlinecall.bean.OnlineUserInfo;
import com.drabefen.onlinecall.bean.ResponseGroupInfo;
import com.drabefen.onlinecall.comparator.CallHistoryPinyinComparator;
import com.drabefen.onlinecall.utils.HandlerUtils;
import com.drabefen.onlinecall.utils.LogUtils;
import com.drabefen.onlinecall.utils.StringUtil;
import com.drabefen.onlinecall.websocket.CallbackCover;
import com.drabefen.onlinecall.websocket.WebSocketManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnshrineInfoManage {

    /**
     * The one listener for list updates; requestAllEnshrineList and setOnEnshrineEvent replace it,
     * and the contact-decoding path calls it without a null check, so it must be set before that
     * path runs.
     */
    private OnEnshrineEvent onEnshrineEvent;

    /**
     * getEnshrineList returns this same object, so callers see every later change made here.
     */
    private ArrayList<CalledHistoryInfo> enshrineList = new ArrayList<>();

    /**
     * 获取单例
     */
    public static synchronized EnshrineInfoManage getInstance() {
        // The instance is built when EnshrineInfoManageHolder is first loaded, which happens on
        // the first call here.
        return EnshrineInfoManageHolder.instance;
    }

    private static class EnshrineInfoManageHolder {
        private static final EnshrineInfoManage instance = new EnshrineInfoManage();
    }

    public void setOnEnshrineEvent(OnEnshrineEvent onEnshrineEvent) {
        this.onEnshrineEvent = onEnshrineEvent;
    }

    public List<CalledHistoryInfo> getEnshrineList(){
        return enshrineList;
    }

    /**
     * 执行数据请求
     *
     * @param listener 封装了 UI 更新
     */
    public void requestAllEnshrineList(OnEnshrineEvent listener) {
        // Stored so the later contact step, which runs in a separate callback, reports to the same
        // listener; it must not be null.
        onEnshrineEvent = listener;
        // On failure or timeout of the group request the current list is reported unchanged and
        // the contact request is never sent.
        WebSocketManager.getInstance().getProcessor().getAllGroup(1,
                new CallbackCover() {

                    @Override
                    public void onSuccess(String largeData) {
                        decodeGroupResponse(largeData);
                    }

                    @Override
                    public void onFailure(int code) {
                        listener.updateUi(enshrineList);
                    }

                    @Override
                    public void onTimeout() {
                        listener.updateUi(enshrineList);
                    }
                });
    }

    /**
     * 解析群组数据
     *
     * @param largeData 数据
     */
    private void decodeGroupResponse(String largeData) {
        //request UI thread
        HandlerUtils.postToMain(() -> {
            // The whole decode runs inside the runnable given to HandlerUtils.postToMain, so the
            // list is changed there rather than in the network callback.
            JsonParser parser = new JsonParser();
            JsonObject root = parser.parse(largeData).getAsJsonObject();
            long cmdId = root.get("CmdId").getAsLong();
            // Only a response whose CmdId is 50103 is processed; any other leaves the list as it
            // was and sends neither a contact request nor an update.
            if (cmdId == 50103) {
                Gson gson = new Gson();
                List<ResponseGroupInfo.GroupsBean> groupList = null;
                groupList = gson.fromJson(largeData, ResponseGroupInfo.class).getGroups();

                //更新群组数据
                getInstance().clearEnshrineList();
                // The list was just cleared, so a reload replaces every entry; a null groups array
                // leaves it empty but still goes on to fetch contacts, and groups whose
                // IsCollection is not 1 are skipped.
                if (groupList != null) {
                    for (int i = 0; i < groupList.size(); i++) {
                        final ResponseGroupInfo.GroupsBean groupBean = groupList.get(i);
                        if (groupBean.getIsCollection() == 1)
                            getInstance().addGroupEnshrine(groupBean);
                    }
                }

                //请求联系人
                requestEnshirneContract();
            }
        });
    }

    /**
     * 联系人数据请求
     */
    private void requestEnshirneContract() {
        // Failure or timeout here reports the list holding only the collected groups.
        WebSocketManager.getInstance().getProcessor().requestEnshrineContract(new CallbackCover() {
            @Override
            public void onSuccess(String largeData) {
                decodeContractResponse(largeData);
            }

            @Override
            public void onFailure(int code) {
                onEnshrineEvent.updateUi(enshrineList);
            }

            @Override
            public void onTimeout() {
                onEnshrineEvent.updateUi(enshrineList);
            }
        });
    }

    /**
     * 联系人数据解析
     *
     * @param largeData 联系人数据
     */
    private void decodeContractResponse(String largeData) {
        JSONObject json = null;
        try {
            json = new JSONObject(largeData);
            // A JSON null value prints as "null", so this check ends early with the groups sorted
            // and reported.
            Object obj = json.get("ConllectionList");
            String string = obj.toString();
            if (string.equals("null")) {
                Collections.sort(enshrineList,new CallHistoryPinyinComparator());
                onEnshrineEvent.updateUi(enshrineList);
                return;
            }
            JSONArray array = (JSONArray) json.get("ConllectionList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                long userId = object.getLong("UserId");
                int idType = object.getInt("IdType");
                String userName = object.getString("UserDisplayName");
                String tel = object.getString("Tel");
                OnlineUserInfo currentUserInfo = new OnlineUserInfo();
                // IdType 0 reuses the user OnlineUserManager finds for the id or builds one; 2
                // keeps a blank user and falls back to the phone number for an empty name; any
                // other value stores UserId as the short number and falls back to its digits.
                // Example: IdType 3, UserId 8012 and an empty name give the display name "8012".
                if (idType == 0) {
                    OnlineUserInfo onlineUserInfo = OnlineUserManager.getInstance()
                            .getOlineUserByUserId(userId);
                    if(onlineUserInfo == null) {
                        onlineUserInfo = new  OnlineUserInfo();
                        onlineUserInfo.setStrNickName(userName);
                        onlineUserInfo.setStrUserId(userId);
                    }
                    currentUserInfo = onlineUserInfo;
                } else if (idType == 2) {
                    if (userName == null || "".equals(userName)) {
                        userName = tel;
                    }
                } else {
                    currentUserInfo.setStrUserCornet(userId);
                    if (userName == null || "".equals(userName)) {
                        userName = String.valueOf(userId);
                    }
                }
                // These setters run for all three cases, so for IdType 0 the name from the
                // response overwrites the one the looked-up user had.
                currentUserInfo.setStrNickName(userName);
                currentUserInfo.setStrUserPhoneNum(tel);
                currentUserInfo.setStrNickNamePinyinHead(StringUtil.getPinYinHeadChar(userName));
                currentUserInfo.setStrNickNamePinyin(StringUtil.getPingYin(userName));

                // Each contact becomes a one-member entry; isBeEnshrine and getTargetEnshireInfo
                // match such entries through that single member.
                ArrayList<OnlineUserInfo> memberList = new ArrayList<>();
                memberList.add(currentUserInfo);

                CalledHistoryInfo calledHistoryInfo = new CalledHistoryInfo();
                calledHistoryInfo.setCallContractName(userName);
                // The IdType is stored as the request type; the contract type is left unset.
                calledHistoryInfo.setRequestType(idType);
                LogUtils.loge("calledHistoryInfo:::getCallContractName" + calledHistoryInfo.getCallContractName());
                calledHistoryInfo.setCallMemberList(memberList);
                enshrineList.add(calledHistoryInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after success or a JSONException, so a malformed entry stops parsing yet the
        // entries already added are still sorted and reported.
        Collections.sort(enshrineList,new CallHistoryPinyinComparator());
        onEnshrineEvent.updateUi(enshrineList);
    }

    /**
     * 群组收藏
     *
     * @param groupInfo 要收藏的群组
     */
    void addGroupEnshrine(ResponseGroupInfo.GroupsBean groupInfo) {
        CalledHistoryInfo calledHistoryInfo = new CalledHistoryInfo();
        // GroupType 0 maps to contract type 1 and any other type to 2; the group id is narrowed to
        // int, the width every later group-id match compares at.
        calledHistoryInfo.setCallContractType(groupInfo.getGroupType() == 0 ? 1 : 2);
        calledHistoryInfo.setGroupId((int) groupInfo.getGroupId());
        calledHistoryInfo.setCallContractName(groupInfo.getGroupName());

        ArrayList<OnlineUserInfo> memberList = new ArrayList<>();
        for (int i = 0; i < groupInfo.getMembers().size(); i++) {
            OnlineUserInfo onlineUserInfo = null;

            final ResponseGroupInfo.GroupsBean.MembersBean currentMemberBean =
                    groupInfo.getMembers().get(i);
            // Each member comes from OnlineUserManager when it knows the user id; otherwise a new
            // user with only the id and display name is built.
            OnlineUserInfo curUserInfo = OnlineUserManager.getInstance().getOlineUserByUserId(currentMemberBean.getUserId());
            if (curUserInfo != null) {
                onlineUserInfo = curUserInfo;

            }

            if (onlineUserInfo == null) {
                onlineUserInfo = new OnlineUserInfo();
                onlineUserInfo.setStrUserId(currentMemberBean.getUserId());
                onlineUserInfo.setStrNickName(currentMemberBean.getUserDisplayName());
            }

            memberList.add(onlineUserInfo);
        }
        calledHistoryInfo.setCallMemberList(memberList);
        enshrineList.add(calledHistoryInfo);

        // Sorting after every add keeps the list ordered even while groups are added one at a
        // time.
        Collections.sort(enshrineList,new CallHistoryPinyinComparator());
    }

    /**
     * 更换群组名称
     *
     * @param groupInfo 群组
     * @param newGroupName 新名称
     */
    public void exchageEnshireGroupName(ResponseGroupInfo.GroupsBean groupInfo, String newGroupName) {
        // Scans backwards and renames only the first entry found whose group id matches; with no
        // match nothing changes, and nothing is sorted or reported.
        int index = enshrineList.size() - 1;
        while (index >= 0) {
            CalledHistoryInfo calledHistoryInfo = enshrineList.get(index);
            if (calledHistoryInfo.getGroupId() == (int) groupInfo.getGroupId()) {
                calledHistoryInfo.setCallContractName(newGroupName);
                break;
            }
            index--;
        }
    }

    /**
     * 群组收藏 群新增成员
     *
     * @param groupInfo 群组
     * @param memeberList 新增的成员
     */
    public void addEnshireGroupMember(ResponseGroupInfo.GroupsBean groupInfo, List<OnlineUserInfo> memeberList) {
        int index = enshrineList.size() - 1;
        while (index >= 0) {
            CalledHistoryInfo calledHistoryInfo = enshrineList.get(index);
            if (calledHistoryInfo.getGroupId() == (int) groupInfo.getGroupId()) {
                List<OnlineUserInfo> memberInfoList = calledHistoryInfo.getCallMemberList();
                // New members are appended with no duplicate check, editing the stored list in
                // place before setting it back.
                memberInfoList.addAll(memeberList);
                calledHistoryInfo.setCallMemberList(memberInfoList);
                break;
            }
            index--;
        }
    }

    /**
     * 群组收藏 群删除成员
     *
     * @param groupInfo 群组
     * @param memeberList 删除的成员
     */
    public void deleteEnshireGroupMember(ResponseGroupInfo.GroupsBean groupInfo, List<OnlineUserInfo> memeberList) {
        int index = enshrineList.size() - 1;
        while (index >= 0) {
            CalledHistoryInfo calledHistoryInfo = enshrineList.get(index);
            if (calledHistoryInfo.getGroupId() == (int) groupInfo.getGroupId()) {
                List<OnlineUserInfo> memberInfoList = calledHistoryInfo.getCallMemberList();
                // removeAll matches through OnlineUserInfo.equals, so a member is dropped when it
                // shares a nonzero user id or short number with any given one, even if other
                // fields differ.
                memberInfoList.removeAll(memeberList);
                calledHistoryInfo.setCallMemberList(memberInfoList);
                break;
            }
            index--;
        }
    }

    /**
     * 删除收藏群组
     *
     * @param calledHistoryInfo 要删除的群组
     */
    void deleteEnshrineGroup(ResponseGroupInfo.GroupsBean calledHistoryInfo) {
        LogUtils.loge("deleteEnshrineGroup");
        // Every entry with the id is removed, not just the first; walking backwards keeps the
        // indices still to visit stable. Example: ids [4, 7, 4] removes index 2, then index 0,
        // leaving [7].
        int index = enshrineList.size() - 1;
        while (index >= 0) {
            CalledHistoryInfo storeInfo = enshrineList.get(index);
            if (storeInfo.getGroupId() == (int) calledHistoryInfo.getGroupId()) {
                enshrineList.remove(index);
            }
            index--;
        }
        Collections.sort(enshrineList, new CallHistoryPinyinComparator());

        // Reporting is skipped when no listener has been set.
        if (onEnshrineEvent != null) {
            onEnshrineEvent.updateUi(enshrineList);
        }
    }


    /**
     * 移除收藏
     *
     * @param calledHistoryInfo 要移除的收藏人
     */
    void removeEnshrine(CalledHistoryInfo calledHistoryInfo) {
        // When nothing matches, getTargetEnshireInfo gives null and ArrayList.remove(null) drops
        // nothing unless a null element is stored; the list is still re-sorted and reported.
        CalledHistoryInfo target = getTargetEnshireInfo(calledHistoryInfo);
        enshrineList.remove(target);
        Collections.sort(enshrineList, new CallHistoryPinyinComparator());
        LogUtils.loge("onEnshrineEvent != null" + (onEnshrineEvent != null));
        if (onEnshrineEvent != null) {
            LogUtils.loge("onEnshrineEvent != null" + enshrineList.size());
            onEnshrineEvent.updateUi(enshrineList);
        }
    }

    /**
     * 新增收藏
     *
     * @param calledHistoryInfo 要收藏的联系人
     */
    void addEnshrine(CalledHistoryInfo calledHistoryInfo) {
        // Adds with no duplicate check and no listener call.
        enshrineList.add(calledHistoryInfo);
        Collections.sort(enshrineList, new CallHistoryPinyinComparator());
    }

    /**
     * 是否已经收藏 调用此函数前，需要自己整理为同意的收藏格式
     *
     * @param calledHistoryInfo 要判断是否已收藏的对象
     * @return 已收藏返回 true
     */
    public boolean isBeEnshrine(CalledHistoryInfo calledHistoryInfo) {
        // An empty list means nothing is a favourite.
        if (enshrineList == null || enshrineList.isEmpty())
            return false;

        for (int i = 0; i < enshrineList.size(); i++) {
            CalledHistoryInfo enshrineHistoryInfo = enshrineList.get(i);
            List<OnlineUserInfo> enshrineMemberInfoList = enshrineHistoryInfo.getCallMemberList();
            List<OnlineUserInfo> calledMemberInfoList = calledHistoryInfo.getCallMemberList();

            // Multi-member entries match when the checked entry is contract type 1 with the same
            // group id, or when both member lists hold the same people per isListEqual; in the
            // second case the favourite's group id is copied into the argument, so this check can
            // change calledHistoryInfo.
            if (calledMemberInfoList != null && calledMemberInfoList.size() > 1) {
                if (calledHistoryInfo.getCallContractType() == 1
                        && calledHistoryInfo.getGroupId() == enshrineHistoryInfo.getGroupId()) {
                    return true;
                } else if (isListEqual(calledMemberInfoList, enshrineMemberInfoList)) {
                    calledHistoryInfo.setGroupId(enshrineHistoryInfo.getGroupId());
                    return true;
                }
            } else if (calledMemberInfoList != null && calledMemberInfoList.size() == 1
                    && enshrineMemberInfoList != null && enshrineMemberInfoList.size() == 1) {
                // Both sides must have exactly one member; every test in isGroupEnshire is
                // symmetric, so which list fills which parameter does not change the result. A
                // single member against a two-member favourite never matches.
                if (isGroupEnshire(calledHistoryInfo, enshrineHistoryInfo, enshrineMemberInfoList, calledMemberInfoList)) {
                    return true;
                }


            }

        }

        return false;
    }

    /**
     * Equal when both are null, are the same list, or have the same size and every member of the
     * first equals some member of the second. Example: [A, B] against [B, A] gives true; [A, B]
     * against [A, C] stops at B and gives false.
     */
    private static boolean isListEqual(List<OnlineUserInfo> calledMemberInfoList,
                                       List<OnlineUserInfo> enshrineMemberInfoList) {
        if(calledMemberInfoList == null && enshrineMemberInfoList == null)
            return true;

        if(calledMemberInfoList == null || enshrineMemberInfoList == null)
            return false;

        if (calledMemberInfoList == enshrineMemberInfoList) {
            return true;
        }

        if (calledMemberInfoList.size() != enshrineMemberInfoList.size()) {
            return false;
        }

        boolean bRet = false;
        // Two empty lists skip the loop, so this preset is what makes them equal.
        if(calledMemberInfoList.size() == 0)
            bRet = true;

        for (OnlineUserInfo onlineUserInfo : calledMemberInfoList) {
            bRet = false;
            for (OnlineUserInfo rightOlineUserInfo : enshrineMemberInfoList) {
                if (onlineUserInfo.equals(rightOlineUserInfo)) {
                    bRet = true;
                    break;
                }
            }

            if (!bRet) {
                break;
            }
        }

        return bRet;
    }

    /**
     * Single members match only when the two entries share a group id and the members share a
     * nonzero user id, a nonzero short number, or an equal non-null phone number. Example: same
     * group id, both user ids 0, both phone numbers "123" gives true.
     */
    private boolean isGroupEnshire(CalledHistoryInfo calledHistoryInfo, CalledHistoryInfo curEnshrineInfo,
                                   List<OnlineUserInfo> calledMemberInfoList,
                                   List<OnlineUserInfo> enshrineMemberInfoList) {

        final OnlineUserInfo calledOlineUserInfo = calledMemberInfoList.get(0);
        final OnlineUserInfo curOlineUserInfo = enshrineMemberInfoList.get(0);
        if ((calledOlineUserInfo.getStrUserId() != 0 && curOlineUserInfo.getStrUserId() != 0
                && calledOlineUserInfo.getStrUserId() == curOlineUserInfo.getStrUserId()
                && calledHistoryInfo.getGroupId() == curEnshrineInfo.getGroupId()) ||
                (calledOlineUserInfo.getStrUserCornet() != 0 && curOlineUserInfo.getStrUserCornet() != 0
                        && calledOlineUserInfo.getStrUserCornet() == curOlineUserInfo.getStrUserCornet()
                        && calledHistoryInfo.getGroupId() == curEnshrineInfo.getGroupId())
                ||
                (calledOlineUserInfo.getStrUserPhoneNum() != null && curOlineUserInfo.getStrUserPhoneNum() != null
                        && calledOlineUserInfo.getStrUserPhoneNum().equals(curOlineUserInfo.getStrUserPhoneNum())
                        && calledHistoryInfo.getGroupId() == curEnshrineInfo.getGroupId())
        ) {
            return true;
        }

        return false;
    }

    /**
     * 获取收藏对应的目标
     *
     * @param calledHistoryInfo 需要判断是否在收藏中的对象
     * @return 如果在收藏中 就返回对应的收藏目标，否则返回空
     */
    private CalledHistoryInfo getTargetEnshireInfo(CalledHistoryInfo calledHistoryInfo) {

        // A multi-member argument matches the first entry with its group id whatever the members;
        // a single-member one matches a single-member entry through OnlineUserInfo.equals, so
        // unlike isBeEnshrine phone numbers and group ids are not compared. Returns null when
        // nothing matches.
        for (int i = 0; i < enshrineList.size(); i++) {
            CalledHistoryInfo enshrineHistoryInfo = enshrineList.get(i);
            List<OnlineUserInfo> enshrineMemberInfoList = enshrineHistoryInfo.getCallMemberList();
            List<OnlineUserInfo> calledMemberInfoList = calledHistoryInfo.getCallMemberList();

            if (calledMemberInfoList != null && calledMemberInfoList.size() > 1) {
                if (calledHistoryInfo.getGroupId() == enshrineHistoryInfo.getGroupId()) {
                    return enshrineHistoryInfo;
                }
            } else if (calledMemberInfoList != null && calledMemberInfoList.size() == 1
                    && enshrineMemberInfoList != null && enshrineMemberInfoList.size() == 1) {
                OnlineUserInfo calledOlineUserInfo = calledMemberInfoList.get(0);
                OnlineUserInfo curOlineUserInfo = enshrineMemberInfoList.get(0);
                if (calledOlineUserInfo.equals(curOlineUserInfo)) {
                    return enshrineHistoryInfo;
                }
            }
        }

        return null;
    }

    public interface OnEnshrineEvent {

        /**
         * Receives the live list itself, not a copy.
         */
        void updateUi(List<CalledHistoryInfo> enshrineList);
    }

    /**
     * 清空数据
     */
    void clearEnshrineList() {
        // Empties the list without notifying the listener.
        enshrineList.clear();
    }

}
