/*
 * Loads and immediately plays a rewarded video through either the Pangolin SDK or the Tencent SDK,
 * then closes the host activity. Each load method builds a request and registers listeners. It
 * shows the ad as soon as the SDK reports the video cached. On close, on a playback error, or on a
 * Tencent load error, it posts a LookWallpaperEvent on the default EventBus and finishes the
 * activity passed in. One shared instance, made lazily by create, holds the context from its first
 * creation and the ad objects of the latest loads.
 */
package com.vellano.xlwbg.wallpaper.ad.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.vellano.xlwbg.wallpaper.ad.config.TTAdManagerHolder;
import com.vellano.xlwbg.wallpaper.ad.util.Constants;
import com.vellano.xlwbg.wallpaper.ad.util.Logger;
import com.vellano.xlwbg.wallpaper.ad.util.Tool;
import com.vellano.xlwbg.wallpaper.ui.event.LookWallpaperEvent;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import org.greenrobot.eventbus.EventBus;

public class RewardVideoHelper {

    /**
     * Shared object returned by create; this class sets it once and never clears it.
     */
    private static RewardVideoHelper instance = null;

    private String TAG = "RewardVideoHelper";

    /**
     * Tencent ad from the latest loadRewardVideoTencent call; its listener reads this field to
     * call showAD.
     */
    private RewardVideoAD rewardVideoAD;

    /**
     * Pangolin ad received in onRewardVideoAdLoad; it is set back to null once shown, so a later
     * cached callback without a new load shows a toast instead of replaying.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * True once a download-progress log line has been written; onIdle resets it, so each download
     * logs onDownloadActive a single time.
     */
    private boolean mHasShowDownloadActive;

    private final Context context;

    /**
     * The stored context is used for toasts, the Pangolin ad native, the permission request, the
     * IMEI lookup and the Tencent ad.
     */
    public RewardVideoHelper(Context context) {
        this.context = context;
    }

    /**
     * Created anew on every Pangolin load from the shared TTAdManager.
     */
    private TTAdNative mTTAdNative;

    /**
     * Double-checked lazy creation: only the first caller's context is kept, and later calls
     * return the same object whatever context they pass.
     */
    public static RewardVideoHelper create(Context context) {
        if (instance == null) {
            synchronized (RewardVideoHelper.class) {
                if (instance == null) {
                    instance = new RewardVideoHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Requests a Pangolin rewarded video for PANGOLIN_VIDEO_ID and plays it in the given activity
     * once the SDK has cached it.
     */
    public void loadRewardVideoPangolin(final Activity activity, int count) {
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // Asks for the SDK's permissions where needed before the request is built.
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        mTTAdNative = ttAdManager.createAdNative(context);
        // The slot asks for 1080x1920 images, a reward of 3 units, the device IMEI as user id, and
        // orientation value 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Constants.PANGOLIN_VIDEO_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(Tool.getIMEI(context))//用户id
                .setOrientation(1)//视频播放方向
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load failure shows a toast and finishes the activity without posting
                // LookWallpaperEvent, unlike the close and video-error paths.
                Toast.makeText(context, "视频加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                activity.finish();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Toast.makeText(context, "加载中，请稍后", Toast.LENGTH_SHORT).show();
                Logger.outPut(TAG, "pangolin onRewardVideoAdLoad");
                // Kept in the field so onRewardVideoCached, which the SDK calls later, can show
                // it.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Logger.outPut(TAG, "pangolin onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.outPut(TAG, "pangolin onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Logger.outPut(TAG, "pangolin onAdClose");
                        // The event is posted before the activity finishes, so subscribers are
                        // told the ad was watched even though this screen goes away.
                        EventBus.getDefault().post(new LookWallpaperEvent());
                        activity.finish();
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.outPut(TAG, "pangolin onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Logger.outPut(TAG, "pangolin onVideoError");
                        // A playback error takes the same exit as a normal close: the event is
                        // posted, then the activity finishes.
                        EventBus.getDefault().post(new LookWallpaperEvent());//视频错误
                        activity.finish();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {//视频有奖励回调
                        // Only logs; the verify flag, amount and name are not passed on.
                        Logger.outPut(TAG, "pangolin onRewardVerify verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.outPut(TAG, "pangolin onSkippedVideo");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Logs the first progress callback only; later ones are ignored until
                        // onIdle resets the flag.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Logger.outPut(TAG, "pangolin onDownloadActive");
                        }
                    }

                    //下载暂停的回调
                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.outPut(TAG, "pangolin onDownloadPaused");
                    }

                    //下载失败的回调
                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.outPut(TAG, "pangolin onDownloadFailed");
                    }


                    //下载完成的回调
                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Logger.outPut(TAG, "pangolin onDownloadFinished");
                    }

                    //安装完成的回调
                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.outPut(TAG, "pangolin onInstalled");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                //广告加载完成可展示了
                if (mttRewardVideoAd!=null){
                    mttRewardVideoAd.showRewardVideoAd(activity);
                    // Cleared after showing so the same ad object is never shown twice.
                    mttRewardVideoAd = null;
                }else{
                    Toast.makeText(context, "请先加载广告", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }

            }
        });

    }

    /**
     * Builds a Tencent rewarded-video ad for Tencent_REWARD_VIDEO_ID and plays it once its video
     * is cached.
     */
    public void loadRewardVideoTencent(Activity activity, int count){
        // The listener refers to rewardVideoAD, which is assigned before loadAD starts the request
        // below.
        rewardVideoAD = new RewardVideoAD(context, Constants.TencentAppId, Constants.Tencent_REWARD_VIDEO_ID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                //广告加载完成可展示了
                Logger.outPut(TAG, "tencent onADLoad");

            }
            @Override
            public void onVideoCached() {
                //视频预加载完成
                Logger.outPut(TAG, "tencent onVideoCached");
                // Playback starts here, after the video has been preloaded; onADLoad alone does
                // not show anything.
                rewardVideoAD.showAD();
            }

            @Override
            public void onADShow() {
                //广告显示
                Logger.outPut(TAG, "tencent onADShow");
            }

            @Override
            public void onADExpose() {
                //广告曝光
                Logger.outPut(TAG, "tencent onADExpose");
            }

            @Override
            public void onReward() {
                //奖励发放
                Logger.outPut(TAG, "tencent onReward");

            }

            @Override
            public void onADClick() {
                //广告点击
                Logger.outPut(TAG, "tencent onADClick");
            }

            @Override
            public void onVideoComplete() {
                //视频播放完成
                Logger.outPut(TAG, "tencent onVideoComplete");
            }

            @Override
            public void onADClose() {
                //广告关闭
                Logger.outPut(TAG, "tencent onADClose");
                // Close notifies subscribers with LookWallpaperEvent, then finishes the host
                // activity.
                EventBus.getDefault().post(new LookWallpaperEvent());
                activity.finish();
            }

            @Override
            public void onError(AdError adError) {
                //广告加载或渲染过程中出现错误
                Logger.outPut(TAG, "tencent onError :"+adError.getErrorCode() +" ~ "+adError.getErrorMsg());
                // A load or render error takes the same exit as a close: the event is posted, then
                // the activity finishes.
                EventBus.getDefault().post(new LookWallpaperEvent());//视频错误
                activity.finish();
            }
        });
        // Starts the request; every later step runs in the listener above.
        rewardVideoAD.loadAD();
    }
}
