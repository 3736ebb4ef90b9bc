/*
 * Plain static fields: every screen in the process reads and overwrites the same values, which
 * last only while the process lives.
 */
package com.online.course.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Values the other version's screens hand to each other: the quiz answers, and the course and name
 * of the certificate.
 */
public class Const {
    public static List<String> ans_list = new ArrayList<>();
    public static String certificate_course;
    public static String course_id;
    public static String certificatename;
}
