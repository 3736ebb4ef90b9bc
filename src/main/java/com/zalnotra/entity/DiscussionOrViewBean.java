/*
 * Holds the DiscussionOrView message, which names a group id and whether it is joined for
 * discussion or watched. The class has no setters, and both fields are null until filled.
 */
package com.zalnotra.entity;

/**
 * The DiscussionOrView message: "discussion" or "view" of a group.
 */
public class DiscussionOrViewBean {
    private String type;
    private String groupid;

    public String getType() {
        return type;
    }

    public String getGroupid() {
        return groupid;
    }
}
