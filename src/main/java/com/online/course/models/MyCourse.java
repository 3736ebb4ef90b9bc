/*
 * Holder for one course in the user's own list. course_completeStatus and is_purchase are strings
 * rather than flags, so they hold whatever text the row has, and course_id links the entry back to
 * the catalogue course. Every field starts null until its setter runs.
 */
package com.online.course.models;

/**
 * A course the user has added to their list (user_course_tb).
 */
public class MyCourse {
    private String course_id;
    private String course_name;
    private String course_completeStatus;
    private String is_purchase;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_completeStatus() {
        return course_completeStatus;
    }

    public void setCourse_completeStatus(String course_completeStatus) {
        this.course_completeStatus = course_completeStatus;
    }

    public String getIs_purchase() {
        return is_purchase;
    }

    public void setIs_purchase(String is_purchase) {
        this.is_purchase = is_purchase;
    }
}
