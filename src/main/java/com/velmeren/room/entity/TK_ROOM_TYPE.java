/*
 * Integer room-type codes with a source-only marker annotation; the values don't follow
 * declaration order, e.g. one-to-one is 0 and large class 4, with NULL as -1.
 */
package com.velmeren.room.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TK_ROOM_TYPE {
    public static final int NULL = -1;                      // 无效类型
    public static final int TK_ROOM_LARGE_CLASS = 4;        // 大班课
    public static final int TK_ROOM_ONE_TO_MANY = 3;        // 一对多
    public static final int TK_ROOM_ONE_TO_ONE = 0;         // 1v1
    public static final int TK_ROOM_LIVE_COMMERCE = 5;      // 直播
    public static final int TK_ROOM_MINI_RECORD_CLASS = 6;  // 录播教室
    @Retention(RetentionPolicy.SOURCE)
    public @interface ROOM_TYPE {
    }
}
