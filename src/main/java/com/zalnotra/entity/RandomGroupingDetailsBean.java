/*
 * Holds one group as the grouping windows show it. It stores the group id, its students, whether
 * its button is shown, and two int states: one for taking part in the discussion and one for
 * watching from the sidelines. Both states start at 0. Every field has a setter, so a window can
 * update a row in place.
 */
package com.zalnotra.entity;

import java.util.List;

/**
 * A group as the grouping windows show it: its students and whether it is being discussed or watched.
 */
public class RandomGroupingDetailsBean {
    /**
     * Matches the group ids that appear in the grouping messages.
     */
    private String groupId;
    /**
     * Held by reference and null until setStudentData is called.
     */
    private List<StudentData> studentData;
    /**
     * Whether the row's action button is visible.
     */
    private boolean showButton;
    /**
     * An int state, not a boolean, so more than two values can be stored.
     */
    private int participateDiscussionState;
    /**
     * This is the watching state, kept separate from the discussion state; each has its own
     * setter.
     */
    private int sidelinesState;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<StudentData> getStudentData() {
        return studentData;
    }

    public void setStudentData(List<StudentData> studentData) {
        this.studentData = studentData;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    public int getParticipateDiscussionState() {
        return participateDiscussionState;
    }

    public void setParticipateDiscussionState(int participateDiscussionState) {
        this.participateDiscussionState = participateDiscussionState;
    }

    public int getSidelinesState() {
        return sidelinesState;
    }

    public void setSidelinesState(int sidelinesState) {
        this.sidelinesState = sidelinesState;
    }

    /** A student of the group. */
    public static class StudentData {
        private String userId;
        private String nickName;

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
    }
}
