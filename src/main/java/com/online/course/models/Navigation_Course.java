/*
 * Holder for one drawer row: main_category_id picks the category a tap opens, main_category_name
 * labels it, and courseName holds a course name. All three are strings that start null until set.
 */
package com.online.course.models;

/**
 * A row of the drawer's category list: the category a tap opens, and a course name.
 */
public class Navigation_Course {
    private String courseName;
    private String main_category_id;
    private String main_category_name;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getMain_category_id() {
        return main_category_id;
    }

    public void setMain_category_id(String main_category_id) {
        this.main_category_id = main_category_id;
    }

    public String getMain_category_name() {
        return main_category_name;
    }

    public void setMain_category_name(String main_category_name) {
        this.main_category_name = main_category_name;
    }
}
