/*
 * Holds the DivideIntoGroup message. It lists every student with the group they are in, along with
 * the grouping's state and mode as strings. The group id is carried per student rather than per
 * group, so building groups means collecting students that share the first entry of their group
 * list.
 */
package com.zalnotra.entity;

import java.util.List;

/**
 * The DivideIntoGroup message: each student with the group it is in, the state ("opened"/"closed") and the mode ("0" manual, "1" random).
 */
public class SendGroupMsgDataBean {
    /**
     * One entry per student, not per group.
     */
    private List<GroupsBean> groups;
    /**
     * Compare with "opened" or "closed" using equals, not ==.
     */
    private String state;
    /**
     * The mode is a string, so compare it with "0" or "1".
     */
    private String groupMode;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getGroupMode() {
        return groupMode;
    }

    public void setGroupMode(String groupMode) {
        this.groupMode = groupMode;
    }

    /** A student and its group id (first of the list). */
    public static class GroupsBean {
        private String userId;
        private String nickName;
        /**
         * Even though only the first entry is the group id, the field is a list; an empty list
         * gives no group.
         */
        private List<String> group;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public List<String> getGroup() {
            return group;
        }

        public void setGroup(List<String> group) {
            this.group = group;
        }
    }
}
