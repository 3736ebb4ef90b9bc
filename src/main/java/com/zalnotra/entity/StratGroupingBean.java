/*
 * Holds the random grouping as it is built. Each group has an id and a list of students, and
 * students who could not be placed go into a group whose id is "unGrouped". Everything is mutable
 * through setters and stays null until set.
 */
package com.zalnotra.entity;

import java.util.List;

/**
 * The random grouping as it is built: groups of students, the ungroupable ones in group "unGrouped".
 */
public class StratGroupingBean {
    /**
     * This list includes the "unGrouped" entry, so counting real groups means leaving that one
     * out.
     */
    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    /** One group: its id and students. */
    public static class GroupsBean {
        private String groupId;
        /**
         * Held by reference, so adding a student to the returned list changes this group.
         */
        private List<StudentsBean> students;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public List<StudentsBean> getStudents() {
            return students;
        }

        public void setStudents(List<StudentsBean> students) {
            this.students = students;
        }

        /** A student of the group. */
        public static class StudentsBean {
            private String nickName;
            private String peerId;

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getPeerId() {
                return peerId;
            }

            public void setPeerId(String peerId) {
                this.peerId = peerId;
            }
        }
    }
}
