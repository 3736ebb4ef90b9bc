/*
 * Static fields that outlive the grouping windows, so the state can be read back when they reopen.
 * Any window writes and reads them directly, and clearManualGroup puts every field back to its
 * start value.
 */
package com.zalnotra.utils;

import com.zalnotra.entity.ManualGroupingStudentBean;
import com.zalnotra.entity.ManualGroupingStudentDetailsBean;
import com.zalnotra.entity.RandomGroupingDetailsBean;

import java.util.List;

/**
 * Holds the grouping while its windows are closed: the manual groups (left) and the students not
 * yet in one (right), the groups sent, the discussion going on, and the start buttons' states.
 */
public class ManualGroupDataHoldingUtil {
    public static List<ManualGroupingStudentDetailsBean> manualGroupingLeftDataList;
    public static List<ManualGroupingStudentBean> manualGroupingRightDataList;
    /**
     * Null until set, and null again after clearManualGroup.
     */
    public static List<RandomGroupingDetailsBean> ManualGroupDiscussioningData;
    public static String ManualGroupDiscussioningSendServiceData;
    /** Whether a group is being discussed or watched. */
    public static boolean ManualGroupDiscussioningMCheckedServiceData = false;
    /** 0 discussing, 1 watching, -1 neither. */
    public static int ManualGroupDiscussioningMTypeData = -1;
    /** The row of the group being discussed or watched, -1 none. */
    public static int ManualGroupDiscussioningMPositionSendServiceData = -1;
    /** Whether the manual and random windows show their start buttons (no grouping sent yet). */
    public static boolean ManualButtonState = true;
    public static boolean randomButtonState = true;

    /** Forgets the grouping, as when the teacher leaves grouping. */
    public static void clearManualGroup() {
        // These values match the field initialisers, so after a clear the state reads as if no
        // grouping had been made: both lists are null, no group is chosen (-1), and both start
        // buttons are shown.
        manualGroupingLeftDataList = null;
        manualGroupingRightDataList = null;
        ManualGroupDiscussioningData = null;
        ManualGroupDiscussioningSendServiceData = null;
        ManualGroupDiscussioningMCheckedServiceData = false;
        ManualGroupDiscussioningMTypeData = -1;
        ManualGroupDiscussioningMPositionSendServiceData = -1;
        ManualButtonState = true;
        randomButtonState = true;
    }
}
