/*
 * Holds one choice of the group-count picker: the count as text and whether it is checked. Both
 * fields are public and mutable.
 */
package com.zalnotra.entity;

/**
 * A number of groups offered by the group-count picker, and whether it is the chosen one.
 */
public class GroupingNumsBean {
    public String groupNums;
    /**
     * Only one entry should be checked at a time, and the caller keeps that so.
     */
    public boolean isChecked;

    public GroupingNumsBean(String groupNums, boolean isChecked) {
        this.groupNums = groupNums;
        this.isChecked = isChecked;
    }
}
