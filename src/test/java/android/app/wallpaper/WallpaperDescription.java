/*
 * Returns a new, empty crop-hint map on every call, so code on the test host that reads crop hints
 * finds none.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Host set-up, not the app: Robolectric's WallpaperManager shadow names this Android 16 class,
 * which sdk 35 lacks.
 */
public final class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<Rect>();
    }
}
