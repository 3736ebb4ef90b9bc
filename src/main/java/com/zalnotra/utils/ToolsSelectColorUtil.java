/*
 * Keeps the selected drawing color as static state and maps it onto a fixed palette of eight
 * colors. Any color outside the palette is kept for role 1 and otherwise treated as black.
 * clearData and the getter restore black.
 */
package com.zalnotra.utils;

import java.util.Arrays;

public class ToolsSelectColorUtil {
    private static String mSelectedColor = "#000000";
    private static String[] mColor = {
            "#000000",// bottom's black
            "#FFFFFF",// bottom's white
            "#FF0000",// bottom's red
            "#FF7500", // bottom's orange
            "#FFF600",// bottom's yellow
            "#2EA937",// bottom's green
            "#40C3FF",// bottom's blue
            "#E352FF",// bottom's purple
    };

    /**
     * The checks follow the order of mColor, so the result is the color's index 0 to 7. A color
     * outside the palette gives -1 for role 1 and 0 for any other role.
     */
    public static int showPopColor(int role) {
        if (mSelectedColor.equals("#000000")) {
            return 0;
        } else if (mSelectedColor.equals("#FFFFFF")) {
            return 1;
        } else if (mSelectedColor.equals("#FF0000")) {
            return 2;
        } else if (mSelectedColor.equals("#FF7500")) {
            return 3;
        } else if (mSelectedColor.equals("#FFF600")) {
            return 4;
        } else if (mSelectedColor.equals("#2EA937")) {
            return 5;
        } else if (mSelectedColor.equals("#40C3FF")) {
            return 6;
        } else if (mSelectedColor.equals("#E352FF")) {
            return 7;
        } else if (role == 1) {
            return -1;
        } else
            return 0;
    }

    public static String getShowPopColorStr(int role) {
        // An unknown color is overwritten with black, so later showPopColor calls also return 0,
        // except for role 1, which may keep its own color.
        if(!Arrays.asList(mColor).contains(mSelectedColor) && role != 1){
            mSelectedColor = "#000000";
        }
        return mSelectedColor;
    }

    public static void setShowPopColorStr(String color) {
        mSelectedColor = color;
    }

    public static void clearData(){
        mSelectedColor = "#000000";
    }

}
