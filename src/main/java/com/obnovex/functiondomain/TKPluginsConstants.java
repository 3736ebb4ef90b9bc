/*
 * Integer codes chosen through TKPluginsManager. The Umeng value enables the SDK-backed share or
 * statistics path, and any other code turns that path off.
 */
package com.obnovex.functiondomain;

public class TKPluginsConstants {
    /**
     * 分享类型
     */
    public static final int PLUGIN_SHARE_TYPE_NONE = 0;//无分享
    public static final int PLUGIN_SHARE_TYPE_UMENG = 1;//友盟分享
    /**
     * 统计类型
     */
    public static final int PLUGIN_STATISTICS_TYPE_NONE = 0;//无统计
    public static final int PLUGIN_STATISTICS_UMENG = 1;//友盟统计
}
