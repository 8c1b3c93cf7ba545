/*
 * Builds the crop activity with the image system property as its image_path extra. If onCreate
 * already finished the activity, it prints the latest toast and stops. Otherwise it takes the
 * activity through start, postCreate, resume and visible, runs the main looper's pending tasks,
 * draws the decor view into an ARGB bitmap and saves it as a PNG.
 */
package com.vellano.xlwbg.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.nd.hilauncherdev.myphone.mytheme.view.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: Robolectric hosts the app (its Application from the manifest), opens the
 * crop screen on the image given as -Dimage=PATH and writes a picture of the screen.
 * Run: mvn -B -q test -Dtest=StartCropScreen -Dimage=/path/to/picture.jpg
 */
@RunWith(RobolectricTestRunner.class)
public class StartCropScreen {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent().putExtra("image_path", System.getProperty("image"));
        ActivityController<CropImageActivity> controller = Robolectric.buildActivity(CropImageActivity.class, intent)
                .create();
        // As on a device, an activity that finishes in onCreate goes no further: its toast says why.
        if (controller.get().isFinishing()) {
            System.out.println(ShadowToast.getTextOfLatestToast());
            return;
        }
        Activity activity = controller.start().postCreate(null).resume().visible().get();
        // Runs the tasks posted to the main looper during the lifecycle calls, so their effects
        // are on screen before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so this fails if the decor view was
        // never laid out.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or opening the stream fails.
        File png = new File("target/crop-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(png.getAbsolutePath());
    }
}
