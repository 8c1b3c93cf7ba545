/*
 * Checks the app's FileProvider authority. A file in the cache directory gets a content URI under
 * that authority, and reading that URI returns the written bytes. The crop activity must open the
 * same picture in two ways: from a content URI in its image_path extra, and from a file URI as the
 * data of an ACTION_ATTACH_DATA intent. Each test gets a new Application and cache directory, but
 * FileProvider keeps a static cache of path strategies per authority, so that cache is emptied
 * before each test.
 */
package com.vellano.xlwbg.wallpaper.ad.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.nd.hilauncherdev.myphone.mytheme.view.CropImageActivity;
import com.nd.hilauncherdev.myphone.mytheme.view.CropImageActivityTest;
import com.vellano.xlwbg.wallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GdtProviderTest {

    /**
     * Must equal the provider's authority in the manifest, since getUriForFile looks the provider
     * and its paths up by it.
     */
    private static final String AUTHORITY = "com.vellano.xlwbg.wallpaper.fileprovider";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetFoldersOfEarlierTests() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void servesAppFilesByContentUri() throws Exception {
        File file = new File(app.getCacheDir(), "download.apk");
        byte[] bytes = "ad download".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);

        // getUriForFile throws IllegalArgumentException for a file outside every root in the
        // provider's paths, so this also checks that the cache directory is covered.
        Uri uri = FileProvider.getUriForFile(app, AUTHORITY, file);

        assertEquals("content", uri.getScheme());
        assertEquals(AUTHORITY, uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void cropScreenOpensContentAndFileUris() throws Exception {
        File file = new File(app.getCacheDir(), "picture.png");
        CropImageActivityTest.image(file, 640, 470);
        Uri content = FileProvider.getUriForFile(app, AUTHORITY, file);

        CropImageActivity byContent = CropImageActivityTest.start(
                new Intent().putExtra("image_path", content.toString())).get();
        CropImageActivity byData = CropImageActivityTest.start(
                new Intent(Intent.ACTION_ATTACH_DATA, Uri.fromFile(file))).get();

        for (CropImageActivity activity : new CropImageActivity[] { byContent, byData }) {
            // Not finishing means the activity got past onCreate with the picture it was handed.
            assertFalse(activity.isFinishing());
            ImageView image = (ImageView) activity.findViewById(R.id.image);
            // Matching the 640 given when the file was made shows that each activity loaded this
            // picture.
            assertEquals(640, image.getDrawable().getIntrinsicWidth());
        }
    }
}
