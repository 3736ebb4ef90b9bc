/*
 * Reads endtime from the TKRoomManager room properties, either as is or as its difference from a
 * given time.
 */
package com.zalnotra.utils;

import android.util.Log;

import com.velmeren.room.TKRoomManager;

import org.json.JSONObject;

public class ClassEndUtil {
    /**
     * 获取下课时间
     */
    public static long getClassEndTime(){
        JSONObject jsonObject=null;
        jsonObject= TKRoomManager.getInstance().getRoomProperties();
        // optLong gives 0 when endtime is missing.
        long endtime= jsonObject.optLong("endtime");
        return endtime;
    }

    /**
     * 计算下课时间差
     */
    public static long distanceClassEndTime(long classEndTime){
        JSONObject jsonObject=null;
        jsonObject= TKRoomManager.getInstance().getRoomProperties();
        Long endtime= jsonObject.optLong("endtime");
        // Positive when the stored end time is later than the argument, e.g. 1000 against 900
        // gives 100.
        Long distance=endtime-classEndTime;
        Log.e("ClassEndUtil",""+distance);
        return distance;
    }
}
