/*
 * Holds the AddIntoGroup message: the students who joined groups after the grouping was made, each
 * with its id, nickname and group ids. The lists are held and returned as is, and they stay null
 * until set.
 */
package com.zalnotra.entity;

import java.util.List;

/**
 * The AddIntoGroup message: students who joined a group after it was made.
 */
public class AddIntoGroupBean {
    /**
     * One entry per student who joined; the list is null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** A student and the groups it joined. */
    public static class DataBean {
        private String userId;
        private String nickName;
        /**
         * These are group ids; a student may be listed with more than one group.
         */
        private List<String> groups;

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

        public List<String> getGroups() {
            return groups;
        }

        public void setGroups(List<String> groups) {
            this.groups = groups;
        }
    }
}
