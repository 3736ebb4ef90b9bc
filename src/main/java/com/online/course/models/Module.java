/*
 * Holder for one module row; course_id links it to its Course, and CourseDetailsActivity looks
 * modules up by module_id and course_id together. All fields are strings that start null.
 */
package com.online.course.models;

/**
 * A module of a course (module_tb).
 */
public class Module {
    private String module_id;
    private String module_name;
    private String course_id;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }
}
