/*
 * Runs CropImageActivity end to end under Robolectric. Each test writes a source image, starts the
 * activity with intent extras, then checks its fields, crop box, toasts, broadcasts and the bitmap
 * the WallpaperManager shadow received. Background tasks post back to the main looper, so tests
 * idle that looper through start and await until the expected state appears. With red above the
 * middle row and blue below it, pixel checks show which part of the source reached the wallpaper
 * and which way up.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import com.vellano.xlwbg.wallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The screen is 320 x 470 px; the image view above the bottom bar is 320 wide. */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mountStorage() {
        // Makes SdCardUtil.isAvailable report true in every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Writes a PNG, red above its middle row and blue below, and returns its path. */
    public static String image(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        // height / 2 is integer division, so a 470-high image is red in rows 0 to 234 and blue
        // from 235.
        canvas.clipRect(0, height / 2, width, height);
        canvas.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private String image(int width, int height) throws IOException {
        return image(new File(app.getCacheDir(), "source.png"), width, height);
    }

    /**
     * setup runs create, start, resume and visible; idling then runs what those steps posted to
     * the main looper.
     */
    public static ActivityController<CropImageActivity> start(Intent intent) {
        ActivityController<CropImageActivity> controller = Robolectric.buildActivity(CropImageActivity.class, intent)
                .setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static CropImageActivity open(String path) {
        return start(new Intent().putExtra("image_path", path)).get();
    }

    /** Runs what background tasks post to the UI thread until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Events go through dispatchTouchEvent as one gesture: DOWN picks the box and hit, a single
     * MOVE applies the whole offset, and UP releases.
     */
    private static void drag(CropImageView view, float x, float y, float dx, float dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * The bitmap last set as the system wallpaper.
     */
    private static Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void opensLargeImageSampledAndScaledWithScrollingBox() throws Exception {
        CropImageActivity activity = open(image(2000, 1600));

        // 2000 x 1600 decodes at half size to 1000 x 800; fitting 1000 into the 320-wide view
        // gives scale 0.32.
        assertEquals(2, activity.sampleSize);
        assertEquals(1000, activity.sourceBitmap.getWidth());
        assertEquals(0.32f, activity.scale, 1e-6);
        assertEquals(320, activity.workWidth);
        // Two screens by one, centred, in source pixels.
        assertEquals(new Rect(180, 165, 820, 635), activity.highlight.getCropRect());
        // Built before layout, the box still stands over its pixels of the centred image.
        RectF onScreen = activity.highlight.getDrawRect();
        // Box centred: (1000 − 640) / 2 = 180 and (800 − 470) / 2 = 165; times 0.32 those are 57.6
        // and 52.8, plus FIT_CENTER's margin above the 256-high image.
        assertEquals(52.8f + (activity.cropImageView.getHeight() - 256) / 2f, onScreen.top, 0.01f);
        assertEquals(57.6f, onScreen.left, 0.01f);
    }

    @Test
    public void opensCachedCopyOfCurrentWallpaper() throws Exception {
        // PNG bytes under a .jpg name still decode, since BitmapFactory reads the content, not the
        // extension.
        String cached = image(new File(app.getExternalCacheDir(), "current_wallpaper_temp.jpg"), 640, 470);

        // The marker path sends the activity to that file in the external cache.
        CropImageActivity activity = open("current_wallpaper_path");

        assertEquals(cached, activity.imagePath);
        assertEquals(640, activity.sourceBitmap.getWidth());
    }

    @Test
    public void dragsBoxWithinImageAndResizesOnlyWhereAllowed() throws Exception {
        // Single mode on 640 x 470: scale 0.5 makes working and view pixels equal, and the
        // 320-wide box starts centred at 160.
        CropImageActivity single = start(new Intent().putExtra("image_path", image(640, 470))
                .putExtra("isWallpaperRolling", false)).get();
        RectF box = single.highlight.getDrawRect();
        drag(single.cropImageView, box.centerX(), box.centerY(), -40, 0);
        // -40 view pixels is -40 working and -80 source, so 160 − 80 = 80.
        assertEquals(new Rect(80, 0, 400, 470), single.highlight.getCropRect());
        // Not resizable: a touch on the edge moves the box, which stops at the image's edge.
        box = single.highlight.getDrawRect();
        // Only 40 working pixels are free on the left, so the -200 move is clamped and the box
        // stops at 0.
        drag(single.cropImageView, box.left + 1, box.centerY(), -200, 0);
        assertEquals(new Rect(0, 0, 320, 470), single.highlight.getCropRect());

        CropImageActivity rolling = open(image(1000, 800));
        box = rolling.highlight.getDrawRect();
        // Rolling boxes resize: at 204.8 x 150.4 working there is (320 − 204.8) / 2 = 57.6 of room
        // per side, so a 20-pixel right-edge drag grows each side by 20.
        drag(rolling.cropImageView, box.right, box.centerY(), 20, 0);
        RectF grown = rolling.highlight.getDrawRect();
        assertEquals(box.width() + 40, grown.width(), 0.01f);
        assertEquals(box.width() / box.height(), grown.width() / grown.height(), 0.01f);
        assertEquals(box.centerX(), grown.centerX(), 0.01f);
    }

    @Test
    public void switchesModesWithTheirHints() throws Exception {
        String path = image(640, 470);
        // Opens rolling, the mode used when no extra is given.
        CropImageActivity activity = open(path);
        activity.findViewById(R.id.not_scroll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_not_scroll_description), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.rolling);
        // In single mode a 320-wide box centred on 640 starts at (640 − 320) / 2 = 160.
        assertEquals(new Rect(160, 0, 480, 470), activity.highlight.getCropRect());
        activity.findViewById(R.id.scroll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two screens by one fill the 640 x 470 image exactly.
        assertEquals(new Rect(0, 0, 640, 470), activity.highlight.getCropRect());

        // A live wallpaper refuses single mode with a toast and ends up rolling, whatever
        // isWallpaperRolling asked.
        CropImageActivity live = start(new Intent().putExtra("image_path", path).putExtra("LIVE_WALLPAPER", true)
                .putExtra("isWallpaperRolling", false)).get();
        live.findViewById(R.id.not_scroll).performClick();
        assertEquals(app.getString(R.string.wallpaper_liveWp_noCroll), ShadowToast.getTextOfLatestToast());
        assertTrue(live.rolling);

        // A model name starting with "htc one" makes the activity open single and refuse rolling.
        ShadowBuild.setModel("HTC One X");
        CropImageActivity noRoll = open(path);
        assertFalse(noRoll.rolling);
        noRoll.findViewById(R.id.scroll).performClick();
        assertEquals(app.getString(R.string.editor_filter_htcone_no_roll), ShadowToast.getTextOfLatestToast());
        assertFalse(noRoll.rolling);
    }

    @Test
    public void rotatesOnceUntilBoxIsRebuiltThenAppliesTurnedBack() throws Exception {
        CropImageActivity activity = open(image(1000, 800));
        HighlightView before = activity.highlight;
        activity.findViewById(R.id.rotate).performClick();
        // The second click lands while busy, so rotation ends at 90 rather than 180.
        activity.findViewById(R.id.rotate).performClick();
        assertEquals(90, activity.rotation);
        await(() -> !ReflectionHelpers.<Boolean>getField(activity, "busy"));
        assertNotSame(before, activity.highlight);
        // The rotated source is 800 x 1000, so the 640 x 470 box centres at (800 − 640) / 2 = 80
        // and (1000 − 470) / 2 = 265.
        assertEquals(new Rect(80, 265, 720, 735), activity.highlight.getCropRect());

        activity.findViewById(R.id.wallpaper_apply).performClick();
        await(activity::isFinishing);
        Bitmap wallpaper = wallpaper();
        assertEquals(640, wallpaper.getWidth());
        assertEquals(470, wallpaper.getHeight());
        // The source's red top half turned to the right.
        assertEquals(Color.RED, wallpaper.getPixel(600, 235));
        assertEquals(Color.BLUE, wallpaper.getPixel(40, 235));
    }

    @Test
    public void appliesCropAsWallpaperAndFinishes() throws Exception {
        ActivityController<CropImageActivity> controller = start(new Intent()
                .putExtra("image_path", image(1000, 800)).putExtra("set_result", true));
        CropImageActivity activity = controller.get();
        activity.findViewById(R.id.wallpaper_apply).performClick();
        // A dialog shows at once, while the save runs on a worker thread.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(activity::isFinishing);

        Bitmap wallpaper = wallpaper();
        assertEquals(640, wallpaper.getWidth());
        assertEquals(470, wallpaper.getHeight());
        // The box top is source row 165, so wallpaper row 100 is source 265, in the red half, and
        // row 400 is source 565, in the blue half.
        assertEquals(Color.RED, wallpaper.getPixel(320, 100));
        assertEquals(Color.BLUE, wallpaper.getPixel(320, 400));
        // The first broadcast sent during the test.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.nd.android.pandahome.wallpaper_edit", broadcast.getAction());
        assertTrue(broadcast.getBooleanExtra("isWallpaperRolling", false));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String cached = app.getExternalCacheDir() + "/current_wallpaper_temp.jpg";
        // The cache copy comes from a separate background task, so it is awaited on its own; its
        // width of 1000 shows the sampled source is cached, not the crop.
        await(() -> BitmapFactory.decodeFile(cached) != null);
        assertEquals(1000, BitmapFactory.decodeFile(cached).getWidth());

        // Destroying the activity dismisses the dialog and shows the success toast.
        controller.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.myphone_wallpaper_set_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleScreenWallpaperIsCentredOnTwoScreens() throws Exception {
        CropImageActivity activity = start(new Intent().putExtra("image_path", image(640, 470))
                .putExtra("isWallpaperRolling", false)).get();
        activity.findViewById(R.id.wallpaper_apply).performClick();
        await(activity::isFinishing);

        Bitmap wallpaper = wallpaper();
        assertEquals(640, wallpaper.getWidth());
        // The 320-wide crop sits centred in a 640-wide bitmap, so column 50 lies outside it and
        // stays transparent.
        assertEquals(0, Color.alpha(wallpaper.getPixel(50, 235)));
        assertEquals(Color.RED, wallpaper.getPixel(320, 100));
    }

    @Test
    public void gobackFinishes() throws Exception {
        CropImageActivity activity = open(image(640, 470));
        // Finishing happens during the click, with nothing to await.
        activity.findViewById(R.id.goback).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noImageShowsToastAndFinishes() {
        for (String path : new String[] { "/no/such/image.jpg", "current_wallpaper_path" }) {
            // Only create runs: a missing file, or the marker path with no cached copy written,
            // makes onCreate show the toast and finish.
            CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class,
                    new Intent().putExtra("image_path", path)).create().get();
            assertTrue(activity.isFinishing());
            assertEquals(app.getString(R.string.editor_filter_no_wallpaper), ShadowToast.getTextOfLatestToast());
        }
    }
}
