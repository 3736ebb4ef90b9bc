/*
 * Holds one static, shared list of custom colors that any code can change.
 */
package com.zalnotra.utils;

import com.zalnotra.entity.CustomColorBean;

import java.util.ArrayList;

public class CustomColorDataUtil {
    public static ArrayList<CustomColorBean> coustomColorList = new ArrayList<>();
}
