package com.vellano.xlwbg.wallpaper.ad.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.vellano.xlwbg.wallpaper.ui.event.LookWallpaperEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Runs with the app's Application, which starts the Pangolin SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoHelperTest {

    /**
     * Counts deliveries to this test object; JUnit makes a new instance per test, so each test
     * starts from zero.
     */
    private int events;
    private RewardVideoHelper helper;

    /**
     * With EventBus's default thread mode the event is delivered on the posting thread, so the
     * count is current as soon as the looper has been idled.
     */
    @Subscribe
    public void onLookWallpaper(LookWallpaperEvent event) {
        events++;
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        // The helper keeps the context of its first call; every test has a new Application.
        ReflectionHelpers.setStaticField(RewardVideoHelper.class, "instance", null);
        helper = RewardVideoHelper.create(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The default EventBus outlives this test object; without unregistering, later tests'
        // events would reach it.
        EventBus.getDefault().unregister(this);
    }

    private static Activity activity() {
        // setup() takes a plain Activity through its lifecycle to resumed and visible, so the
        // helper gets a live activity to show the ad over.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void pangolinPostsEventAfterTheVideoAndOnlyToastsWhenLoadFails() {
        Activity watched = activity();
        helper.loadRewardVideoPangolin(watched, 1);
        // The load answers in a task posted to the main looper; idling runs it and so the load
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events);
        assertTrue(watched.isFinishing());

        goOffline();
        Activity failed = activity();
        helper.loadRewardVideoPangolin(failed, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Still 1: the failed load shows the toast above but posts no event.
        assertEquals(1, events);
        assertTrue(failed.isFinishing());
    }

    @Test
    public void tencentPostsEventAfterTheVideoAndOnError() {
        Activity watched = activity();
        helper.loadRewardVideoTencent(watched, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events);
        assertTrue(watched.isFinishing());

        goOffline();
        Activity failed = activity();
        helper.loadRewardVideoTencent(failed, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The offline load also posts the event, so the count goes from 1 to 2 even though no ad
        // was played.
        assertEquals(2, events);
        assertTrue(failed.isFinishing());
    }
}
