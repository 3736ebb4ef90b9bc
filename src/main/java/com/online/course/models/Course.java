/*
 * Plain getter-and-setter holder for one catalogue course as read from the local database. Every
 * field, including the id and the duration, is kept as a String, so numeric use needs parsing.
 * main_category_id ties the course to the category rows used by Navigation_Course. No field has a
 * default, so each reads null until its setter runs.
 */
package com.online.course.models;

/**
 * A course of the catalogue (course_tb).
 */
public class Course {
    private String courseId;
    private String courseName;
    private String courseDescription;
    private String courseImage;
    private String courseDuration;
    private String main_category_id;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public String getCourseDuration() {
        return courseDuration;
    }

    public void setCourseDuration(String courseDuration) {
        this.courseDuration = courseDuration;
    }

    public String getMain_category_id() {
        return main_category_id;
    }

    public void setMain_category_id(String main_category_id) {
        this.main_category_id = main_category_id;
    }
}
