/*
 * Holds the app's custom push-receive permission name as a compile-time constant.
 */
package com.online.course;

public  final class Manifest {

    public static final class permission {
        public static final java.lang.String XGPUSH_RECEIVE="com.online.course.permission.XGPUSH_RECEIVE";
    }
}
