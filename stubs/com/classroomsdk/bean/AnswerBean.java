/*
 * An option name fixed at construction, with a ticked flag that can change.
 */
package com.classroomsdk.bean;

/** Stand-in for the whiteboard SDK's AnswerBean (not served): one option of the answer card and whether it is ticked. */
public class AnswerBean {

    private String name;
    private boolean checked;

    public AnswerBean(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
