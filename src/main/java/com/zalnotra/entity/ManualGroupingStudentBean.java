/*
 * Holds one student of the manual-grouping right-hand list. It stores the student's nickname and
 * peer id, and two independent flags: checked and tag. Every field has a setter, so the list's
 * state is changed in place.
 */
package com.zalnotra.entity;

/**
 * A student of the manual grouping (right list) and whether it is checked or tagged.
 */
public class ManualGroupingStudentBean {
    private String nickName;
    private String peerId;
    /**
     * Whether the student is ticked for moving into a group.
     */
    private boolean checked;
    /**
     * A second flag kept apart from checked; setting one does not affect the other.
     */
    private boolean tag;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
}
