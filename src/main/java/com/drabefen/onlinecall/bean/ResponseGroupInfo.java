/*
 * Gson target for the group list reply: a list of groups, each with a collection flag, a type, an
 * id, a name and a member list, all mapped from capitalized JSON keys.
 */
package com.drabefen.onlinecall.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 群组列表（信令 50103）
 */
public class ResponseGroupInfo {
    /**
     * Null if the reply has no "Groups" key, so callers must check for null before iterating.
     */
    @SerializedName("Groups")
    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public static class GroupsBean {
        /**
         * Kept as the raw int from JSON, so callers compare it with a value rather than testing it
         * as a boolean.
         */
        @SerializedName("IsCollection")
        private int isCollection;
        @SerializedName("GroupType")
        private int groupType;
        /**
         * A long here, while CalledHistoryInfo stores groupId as an int.
         */
        @SerializedName("GroupId")
        private long groupId;
        @SerializedName("GroupName")
        private String groupName;
        /**
         * The annotation drives the mapping, not the field name. Renaming the field does not
         * change parsing, but editing the key string does.
         */
        @SerializedName("MemberList")
        private List<MembersBean> members;

        public int getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(int isCollection) {
            this.isCollection = isCollection;
        }

        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        public void setMembers(List<MembersBean> members) {
            this.members = members;
        }

        /**
         * Each member carries only an id and a display name. A key missing from the JSON leaves
         * userId at 0 and the name null.
         */
        public static class MembersBean {
            @SerializedName("UserId")
            private long userId;
            @SerializedName("UserDisplayName")
            private String userDisplayName;

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public String getUserDisplayName() {
                return userDisplayName;
            }

            public void setUserDisplayName(String userDisplayName) {
                this.userDisplayName = userDisplayName;
            }
        }
    }
}
