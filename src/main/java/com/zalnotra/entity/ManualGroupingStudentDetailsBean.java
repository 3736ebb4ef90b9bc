/*
 * Holds one group of the manual-grouping left-hand list. It stores the students in the group and
 * three row states: whether the group is checked, whether its add button is shown and whether its
 * pop-up is open. The flags are independent and start false. The student list is null until
 * setList is called.
 */
package com.zalnotra.entity;

import java.util.List;

/**
 * A group of the manual grouping (left list): its students, and the check, add-button and pop-up states of its row.
 */
public class ManualGroupingStudentDetailsBean {
    /**
     * The group's members, held by reference, so adding to the returned list changes this group
     * directly.
     */
    private List<StudentAttr> list;
    /**
     * Whether this group row is the checked target.
     */
    private boolean checkGroup;
    /**
     * Whether the row shows its add button.
     */
    private boolean addButton;
    /**
     * Whether the row's pop-up is open; it is set and cleared only through setShowPop.
     */
    private boolean showPop;

    public List<StudentAttr> getList() {
        return list;
    }

    public void setList(List<StudentAttr> list) {
        this.list = list;
    }

    public boolean isCheckGroup() {
        return checkGroup;
    }

    public void setCheckGroup(boolean checkGroup) {
        this.checkGroup = checkGroup;
    }

    public boolean isAddButton() {
        return addButton;
    }

    public void setAddButton(boolean addButton) {
        this.addButton = addButton;
    }

    public boolean isShowPop() {
        return showPop;
    }

    public void setShowPop(boolean showPop) {
        this.showPop = showPop;
    }

    /** A student in the group. */
    public static class StudentAttr {
        private String nickNameDetails;
        private String peerIdDetails;

        public String getNickNameDetails() {
            return nickNameDetails;
        }

        public void setNickNameDetails(String nickNameDetails) {
            this.nickNameDetails = nickNameDetails;
        }

        public String getPeerIdDetails() {
            return peerIdDetails;
        }

        public void setPeerIdDetails(String peerIdDetails) {
            this.peerIdDetails = peerIdDetails;
        }
    }
}
