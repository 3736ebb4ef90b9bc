package com.online.course.util;

class StringUtil {

    /**
     * 是否空字符串
     *
     * @return true if empty or equle null
     */
    public static boolean isEmpt(String str) {
        // Only null and "" count as empty; whitespace does not.
        return str == null || "".equals(str);
    }

}
