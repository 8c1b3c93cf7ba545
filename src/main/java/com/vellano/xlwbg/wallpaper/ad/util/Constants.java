/*
 * Holds shared settings: app and slot ids for both ad SDKs, provider codes, ad-kind keys, picture
 * type numbers, a storage path and two document URLs. Several fields are not final, so they can be
 * reassigned at run time.
 */
package com.vellano.xlwbg.wallpaper.ad.util;

import android.os.Environment;

public class Constants {

    public static final String PANGOLIN_APPID = "YOUR_PANGOLIN_APP_ID";

    public static final String TencentAppId = "YOUR_TENCENT_APP_ID";

    /**
     * Computed once when the class loads: the external storage root followed by a slash.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory() + "/";

    public static final String ROOTPATH = "sketch";

    /**
     * String keys naming the kinds of ad.
     */
    public final static String Screen = "ScreenHelper";

    public final static String Info = "Info";

    public final static String InfoLeft = "InfoLeft";

    public final static String Banner = "Banner";

    public final static String Coopen = "Coopen";

    public final static String VIDEO = "Video";

    public static final int ChannelId = 9;

    /**
     * Provider codes; AD_SHOW_TYPE holds one of them.
     */
    public static int PANGOLIN = 1;

    public static int TENCENT = 2;

    public static String IS_FIRST_START = "IS_FIRST_START";

    public static String PANGOLIN_COOPEN_ID = "YOUR_PANGOLIN_COOPEN_ID";

    public static String PANGOLIN_SCREEN_ID = "";

    public static String PANGOLIN_BANNER_ID = "YOUR_PANGOLIN_BANNER_ID";

    /**
     * RewardVideoHelper passes this as the Pangolin rewarded-video code id.
     */
    public static String PANGOLIN_VIDEO_ID = "YOUR_PANGOLIN_VIDEO_ID";

    public static String PANGOLIN_INFO_FLOW_ID = "YOUR_PANGOLIN_INFO_FLOW_ID";

    public static String PANGOLIN_INFO_FLOW_LEFT_ID = "YOUR_PANGOLIN_INFO_FLOW_LEFT_ID";

    /**
     * Not final, so the active provider can change at run time; it starts as TENCENT.
     */
    public static int AD_SHOW_TYPE = TENCENT;

    /**
     * Passed to RewardVideoAD together with TencentAppId by RewardVideoHelper.
     */
    public static final String Tencent_REWARD_VIDEO_ID = "YOUR_TENCENT_REWARD_VIDEO_ID";

    public static final String Tencent_COOPEN_ID = "YOUR_TENCENT_COOPEN_ID";

    public static final String Tencent_SCREEN_ID = "";

    public static final String Tencent_Banner_ID = "YOUR_TENCENT_BANNER_ID";

    public static final String Tencent_INFO_FLOW_ID = "YOUR_TENCENT_INFO_FLOW_ID";

    public static final String Tencent_INFO_FLOW_LEFT_ID = "YOUR_TENCENT_INFO_FLOW_LEFT_ID";

    /**
     * Consecutive type numbers from 0 to 5.
     */
    public static final int TYPE_DONGWU = 0;
    public static final int TYPE_KATONG = 1;
    public static final int TYPE_SHUIGUO = 2;
    public static final int TYPE_SHUCAI = 3;
    public static final int TYPE_SHENGXIAO = 4;
    public static final int TYPE_TIAOZHAN = 5;

    public static final String Url_YinSi = "http://docs.example/privacy.html";

    public static final String Url_User_XieYi = "http://docs.example/agreement.html";
}
