/*
 * Lets the user crop an image into a home-screen wallpaper, either scrolling (two screens wide) or
 * single-screen. onCreate reads the screen size and cache directory, then initBitmap decodes the
 * source into sourceBitmap and a display copy, workBitmap, which may be downscaled. The source can
 * be a file path, a content URI, the intent's data string, or the marker "current_wallpaper_path",
 * which resolves to a cached copy or the system wallpaper. Rotating or switching mode rebuilds
 * displayMatrix, and setupHighlight places a HighlightView crop box sized from rotation, mode and
 * image size. The apply button hands work to ApplyWallpaperTask on a worker thread, and
 * saveCroppedWallpaper maps the box back to source pixels, rotates and scales, applies the
 * wallpaper, broadcasts, and caches the source.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.vellano.xlwbg.wallpaper.R;
import com.nd.hilauncherdev.common.util.BitmapUtil;
import com.nd.hilauncherdev.common.util.DeviceUtil;
import com.nd.hilauncherdev.common.util.FileUtil;
import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.common.util.ThreadUtil;
import com.nd.hilauncherdev.config.BaseConfig;
import com.nd.hilauncherdev.myphone.mytheme.util.SdCardUtil;
import com.nd.hilauncherdev.myphone.mytheme.util.ViewUtil;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;

import java.io.FileInputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity implements View.OnClickListener {

    private ImageView scrollImage;
    private ImageView notScrollImage;
    private View cropBottomView;
    private PopupWindow popupWindow;

    boolean hasLoaded;
    /**
     * Set as soon as saveCroppedWallpaper passes its guard, so later calls return at once.
     */
    boolean saving;

    HighlightView cropHighlight;
    LinearLayout cropMainLayout;
    CropImageView cropImageView;
    /**
     * The full decoded image, possibly at half resolution. saveCroppedWallpaper cuts the final
     * crop from this bitmap, not from workBitmap.
     */
    Bitmap sourceBitmap;
    int imageWidth;
    int imageHeight;

    /**
     * The display copy. It is scaled by scale when the image exceeds the screen in both
     * dimensions, and is replaced by a 90-degree-rotated copy on each rotate tap.
     */
    Bitmap workBitmap;
    int workWidth;
    int workHeight;
    FrameHolder frameHolder;
    String imagePath;
    int screenWidth;
    int screenHeight;
    final Handler handler = new Handler();
    private boolean busy = false;
    private ProgressDialog progressDialog;
    /**
     * Becomes 2 when decodeBitmap halves the image; setupHighlight then enlarges the measured size
     * by 1.2.
     */
    int sampleSize = 1;
    /**
     * True means the wallpaper spans two screen widths. Live wallpapers force it on, and
     * unsupported devices force it off.
     */
    boolean rolling = true;
    boolean setResult = false;
    /**
     * Grows by 90 on each rotate tap without wrapping, so readers reduce it with % 360 or % 180.
     */
    int rotation = 0;
    float scale = 1f; // 当照片过大时,这个值肯定会小于1
    /**
     * Set just before the wallpaper is applied and reset if applying throws. onDestroy reads it
     * for the success toast and for recycling.
     */
    boolean applied = false;
    /**
     * Static and rewritten on each onCreate. It is an empty string when external storage is
     * unavailable.
     */
    static public String wallpaperCacheDir;
    static public int sourceType = 0;
    boolean useExternalCache = true;
    static public String defaultCacheDir = BaseConfig.CACHE_DIR;
    /**
     * With widthRatio, these are the thresholds in decodeBitmap: the short side must exceed 1.8
     * times the matching screen side before the image is decoded at half size.
     */
    private final float heightRatio = 1.8f;
    private final float widthRatio = 1.8f;
    /**
     * Cleared on unsupported devices so that the scroll button only shows a toast.
     */
    private boolean canRoll = true;
    private float zoomLevel = 1.0f;

    private float maxSize = 100f;
    private String lastPath = null;
    private String lastName = null;
    /**
     * On API 8 and above it uses the app's external cache dir. Any exception, such as
     * getAbsolutePath on a null dir, falls back to defaultCacheDir.
     */
    private static String getCacheDirPath(Context context) {
        String cacheDirPath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            try {
                cacheDirPath = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception ex) {
                Log.w("CropImageActivity", ex.toString());
                cacheDirPath = defaultCacheDir;
            }

        } else {
            cacheDirPath = defaultCacheDir;
        }
        return cacheDirPath;
    }

    static void deleteTempWallpaper(String cacheDir) {
        FileUtil.delete(cacheDir + "/current_wallpaper_temp.jpg");
    }

    boolean liveWallpaper = false;

    private void setScrollMode(boolean scrollMode) {
        rolling = scrollMode;
        // Drops the old box first so that the update posted by updateMatrix can build one matching
        // the new mode.
        cropImageView.removeHighlight(highlight);
        if (scrollMode) {
            scrollImage.setImageResource(R.drawable.crop_wallpaper_double_press);
            notScrollImage.setImageResource(R.drawable.crop_wallpaper_single_normal);
        } else {
            scrollImage.setImageResource(R.drawable.crop_wallpaper_double_normal);
            notScrollImage.setImageResource(R.drawable.crop_wallpaper_single_press);
        }
        cropImageView.setRolling(rolling);
        updateMatrix();
    }

    private boolean initBitmap() {
        // Reads the launch extras, decides rolling, picks the image source and decodes it, then
        // builds workBitmap. It returns false after calling finish when nothing could be decoded.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            imagePath = extras.getString("image_path");
            rolling = extras.getBoolean("isWallpaperRolling", true);
            setResult = extras.getBoolean("set_result", false);
            liveWallpaper = extras.getBoolean("LIVE_WALLPAPER", false);
            is91Po = extras.getBoolean("IS_91_PO", false);

            // When the caller did not flag a live wallpaper, it asks WallpaperManager whether the
            // current one is live.
            if (!liveWallpaper)
                liveWallpaper = WallpaperUtil.isLiveWallpaper(WallpaperManager.getInstance(this).getWallpaperInfo());
            if (liveWallpaper) {
                rolling = true;
            }
        }
        // This check runs after the extras, so it overrides even a live-wallpaper rolling request.
        if (isUnsupportedDevice()) {
            canRoll = false;
            rolling = false;
        }

        if (isCurrentWallpaperPath()) {
            boolean copyOk = FileUtil.exists(CropImageActivity.wallpaperCacheDir + "/current_wallpaper_temp.jpg");
            if (copyOk) {
                sourceBitmap = decodeBitmap(CropImageActivity.wallpaperCacheDir
                        + "/current_wallpaper_temp.jpg");
            }
            // If the cached temp copy is missing or fails to decode, it falls back to the system
            // wallpaper drawable. A non-bitmap drawable throws on the cast and closes the
            // activity.
            if (!copyOk || sourceBitmap == null) {
                try {
                    Drawable currentWallPaper = WallpaperManager.getInstance(this)
                            .peekDrawable();
                    if (currentWallPaper != null) {
                        sourceBitmap = ((BitmapDrawable) currentWallPaper).getBitmap();
                    }
                } catch (Exception ex) {
                    finish();
                }
            } else {
                // Pointing imagePath at the cache file makes saveCroppedWallpaper skip re-caching
                // the same image.
                imagePath = CropImageActivity.wallpaperCacheDir
                        + "/current_wallpaper_temp.jpg";
            }
        } else {
            if (imagePath == null) {
                imagePath = getIntent().getDataString();
            }
            sourceBitmap = decodeBitmap(imagePath);
        }
        boolean isInitBitmapOK = false;
        if (sourceBitmap == null) {
            finish();
            Toast.makeText(this, R.string.editor_filter_no_wallpaper, 100).show();
        } else {
            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();

            scale = 1f;
            // Only an image larger than the screen in both dimensions is scaled, and only by
            // width. For example, a 720x1280 screen and a 1080x1920 image give a scale of 0.667
            // and a 720x1280 work copy; a 600-wide image is copied at full size.
            if (isStandardSize() || imageWidth <= screenWidth || imageHeight <= screenHeight) {
                workBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, imageWidth, imageHeight,
                        null, true);
            } else {
                scale = screenWidth / (float) (sourceBitmap.getWidth());
                Matrix m = new Matrix();
                m.postScale(scale, scale);
                workBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, imageWidth, imageHeight,
                        m, true);
            }
            workWidth = workBitmap.getWidth();
            workHeight = workBitmap.getHeight();
            isInitBitmapOK = true;
        }
        return isInitBitmapOK;
    }

	/**
	 * Reads the image twice: first for its bounds only, then a real decode, possibly halved. It
	 * returns null for a null path or any exception.
	 */
	private Bitmap decodeBitmap(String imagePath){
        Bitmap ret = null;
        try {
            if (imagePath != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                InputStream fins = null;
                if (imagePath.indexOf("content://") != -1) {
                    ContentResolver cr = getContentResolver();
                    InputStream bounds = cr.openInputStream(Uri.parse(imagePath));
                    BitmapFactory.decodeStream(bounds, null, opts);
                    bounds.close();
                    fins = cr.openInputStream(Uri.parse(imagePath));
                } else {
                    if (imagePath.indexOf("file:/") != -1) {
                        imagePath = imagePath.substring(imagePath.indexOf(":/") + 1);
                    }
                    InputStream bounds = new FileInputStream(imagePath);
                    BitmapFactory.decodeStream(bounds, null, opts);
                    bounds.close();
                    fins = new FileInputStream(imagePath);
                }
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = 1;

                boolean isStandardSizePic = (960 == opts.outWidth && 800 == opts.outHeight)
                        || (screenWidth * 2 == opts.outWidth && screenHeight == opts.outHeight)
                        || isDeviceScreenSize();

                // A dimension of -1 means the bounds pass failed, so no sampling is chosen. For
                // example, with a 720x1280 screen, a 3000x2400 image has height 2400 > 2304 and is
                // halved; a 1400x3000 image has width 1400 > 1296 and is halved too.
                if (!isStandardSizePic && opts.outWidth != -1 && opts.outHeight != -1) {
                    if (opts.outWidth > opts.outHeight) {
                        if (opts.outHeight > screenHeight * heightRatio) {
                            opts.inSampleSize = 2;
                            sampleSize = 2;
                        }
                    } else {
                        if (opts.outWidth > screenWidth * widthRatio) {
                            opts.inSampleSize = 2;
                            sampleSize = 2;
                        }
                    }
                }
                ret = BitmapFactory.decodeStream(fins, null, opts);
                fins.close();
            }
        } catch (Exception e) {
            Log.e("CropImageActivity", e.toString());
        }
        return ret;
    }
	
	/**
	 * Shows workBitmap and starts WallpaperLoadTask on a worker thread. With fitToScreen, it first
	 * drops the box and rebuilds the matrix, as after a rotation.
	 */
	private void refreshCropView(boolean fitToScreen) {
        if (isFinishing()) {
            return;
        }
        cropImageView.showBitmap(workBitmap, true);
        if (fitToScreen) {
            if (highlight != null)
                cropImageView.removeHighlight(highlight);
            updateMatrix();
        }
        ThreadUtil.execute(new WallpaperLoadTask(this));
    }
	
    private static boolean isUnsupportedDevice() {
        boolean ret = false;
        try {
            ret = DeviceUtil.getMachineName().contains("HTC D610t");
        } catch (Exception e) {
        }
        // The machine-name lookup may throw; that is ignored, and the other two device checks
        // still apply.
        return ret || DeviceUtil.isNoRollDevice() || DeviceUtil.isSingleScreenDevice();
    }

    /**
     * Synchronized with isBusy, because the flag is also cleared from other threads through
     * clearBusy.
     */
    final synchronized void setBusy(boolean busy) {
        this.busy = busy;
    }

    final boolean isStandardSize() {
        // Standard means an image already shaped like a wallpaper: exactly 960x800, exactly two
        // screens wide by one screen tall (1440x1280 on a 720x1280 screen), or twice
        // WallpaperUtil's wallpaper size.
        return (960 == imageWidth && 800 == imageHeight)
                || (screenWidth * 2 == imageWidth && screenHeight == imageHeight)
                || isDeviceScreenSize();
    }

    private boolean isDeviceScreenSize() {
        int[] wallpaperSize = WallpaperUtil.getWallpaperSize(screenWidth, screenHeight);
        return wallpaperSize[0] * 2 == imageWidth && wallpaperSize[1] == imageHeight;
    }

    static void clearBusy(CropImageActivity activity) {
        activity.setBusy(false);
    }

    /**
     * The view's image matrix shifted by its padding, rebuilt by updateMatrix and passed to the
     * box in setupHighlight.
     */
    Matrix displayMatrix = null;
    HighlightView highlight;

    private boolean isCurrentWallpaperPath() {
        return imagePath != null && "current_wallpaper_path".equals(imagePath);
    }

    /**
     * 根据旋转角度与滚动模式创建裁剪框.
     */
    static void setupHighlight(CropImageActivity activity) {
        // Builds a fresh box each time. Callers remove the previous one first, in setScrollMode
        // and refreshCropView.
        CropImageView imageView = activity.cropImageView;
        activity.highlight = new HighlightView(imageView);
        activity.highlight.setScale(activity.scale);
        activity.highlight.setRolling(activity.rolling);

        // 旋转后的图片宽高
        int rotatedWidth;
        // Rotation is always a multiple of 90, so any value other than 0 or 180 here means a
        // quarter turn, which swaps width and height.
        if (activity.rotation % 360 != 0 && activity.rotation % 360 != 180) {
            rotatedWidth = activity.imageHeight;
        } else {
            rotatedWidth = activity.imageWidth;
        }
        int rotatedHeight;
        if (activity.rotation % 360 != 0 && activity.rotation % 360 != 180) {
            rotatedHeight = activity.imageWidth;
        } else {
            rotatedHeight = activity.imageHeight;
        }
        // Resizing is allowed only when the rotated image is strictly larger than the target in
        // both dimensions. For example, with a 720x1280 screen, rolling needs more than 1440x1280
        // and single-screen needs more than 720x1280.
        if (activity.rolling && activity.screenWidth * 2 < rotatedWidth && activity.screenHeight < rotatedHeight
                || !activity.rolling && activity.screenWidth < rotatedWidth && activity.screenHeight < rotatedHeight) {
            activity.highlight.allowResize();
        }

        // All crop rectangles below are in workBitmap coordinates.
        Rect imageRect = new Rect(0, 0, activity.workWidth, activity.workHeight);
        RectF cropRect;
        // An upright standard image gets a full-height box: the full width when rolling, otherwise
        // half the width. For example, 1440x1280 in single mode gives a 720-wide box centred at
        // x=720.
        if (activity.isStandardSize() && activity.rotation % 180 == 0) {
            int cropWidth;
            if (activity.rolling) {
                cropWidth = activity.imageWidth;
            } else {
                cropWidth = activity.imageWidth / 2;
            }
            cropRect = new RectF(imageRect.centerX() - cropWidth / 2, imageRect.top,
                    cropWidth / 2 + imageRect.centerX(), imageRect.bottom);
        } else if (activity.isStandardSize() && activity.rotation % 180 != 0) {
            if (activity.rolling) {
                // A rotated standard image gets a box of full width whose height keeps the
                // two-screen aspect. For example, a 1280x1440 work image on a 720x1280 screen
                // gives a height of 1280 x 1280/1440 ≈ 1138, centred vertically.
                float ratio = activity.screenHeight / (activity.screenWidth * 2.0F);
                float cropHeight = imageRect.width() * ratio;
                cropRect = new RectF(imageRect.left, imageRect.centerY() - cropHeight / 2.0F,
                        imageRect.right, cropHeight / 2.0F + imageRect.centerY());
            } else {
                float ratio = (float) activity.screenWidth / activity.screenHeight;
                float cropWidth = imageRect.height() * ratio;
                cropRect = new RectF(imageRect.centerX() - cropWidth / 2.0F, imageRect.top,
                        cropWidth / 2.0F + imageRect.centerX(), imageRect.bottom);
            }
        } else {
            // With a half-size decode, the measured size is enlarged by 1.2 before it is compared
            // with the screen.
            float factor;
            if (activity.sampleSize == 1) {
                factor = 1.0F;
            } else {
                factor = 1.2F;
            }
            int scaledWidth = (int) (activity.imageWidth * factor);
            int scaledHeight = (int) (activity.imageHeight * factor);
            if (activity.rotation % 180 != 0) {
                scaledWidth = (int) (activity.imageHeight * factor);
                scaledHeight = (int) (factor * activity.imageWidth);
            }
            if (scaledWidth > activity.screenWidth && scaledHeight > activity.screenHeight) {
                // The image is taller than the screen but narrower than two screens. Rolling uses
                // a full-width box with the two-screen aspect; single-screen uses a screen-sized
                // box shrunk by scale and clamped to the image.
                if (scaledWidth < activity.screenWidth * 2 && scaledHeight > activity.screenHeight) {
                    if (activity.rolling) {
                        float ratio = activity.screenHeight / (activity.screenWidth * 2.0F);
                        float cropHeight = imageRect.width() * ratio;
                        cropRect = new RectF(imageRect.left, imageRect.centerY() - cropHeight / 2.0F,
                                imageRect.right, cropHeight / 2.0F + imageRect.centerY());
                    } else {
                        int cropWidth = (int) (activity.screenWidth * activity.scale);
                        int cropHeight = (int) (activity.screenHeight * activity.scale);
                        cropRect = new RectF(Math.max(0, imageRect.centerX() - cropWidth / 2),
                                Math.max(0, imageRect.centerY() - cropHeight / 2),
                                Math.min(imageRect.width(), cropWidth / 2 + imageRect.centerX()),
                                Math.min(imageRect.height(), cropHeight / 2 + imageRect.centerY()));
                    }
                } else {
                    // The image is at least two screens wide. The box is the target size times
                    // scale, centred and clamped to the image.
                    float targetWidth = activity.rolling ? activity.screenWidth * 2 : activity.screenWidth;
                    float targetHeight = activity.screenHeight;
                    float cropWidth = targetWidth * activity.scale;
                    float cropHeight = targetHeight * activity.scale;
                    cropRect = new RectF(Math.max(0.0F, imageRect.centerX() - cropWidth / 2.0F),
                            Math.max(0.0F, imageRect.centerY() - cropHeight / 2.0F),
                            Math.min(imageRect.width(), cropWidth / 2.0F + imageRect.centerX()),
                            Math.min(imageRect.height(), cropHeight / 2.0F + imageRect.centerY()));
                }
            } else {
                // An image not larger than the screen in both dimensions is offered whole.
                cropRect = new RectF(imageRect);
            }
        }
        // Decoded once and kept for the activity's lifetime.
        if (activity.phoneFrame == null) {
            activity.phoneFrame = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.crop_wallpaper_phone_frame);
        }
        // The box must be set up with the current matrix before it is added to the view.
        activity.highlight.setup(activity.displayMatrix, imageRect, cropRect);
        activity.cropImageView.addHighlight(activity.highlight);
        activity.cropImageView.setCropRect(cropRect);
    }

    private synchronized boolean isBusy() {
        return busy;
    }

    private void updateMatrix() {
        displayMatrix = new Matrix(cropImageView.getImageMatrix());
        displayMatrix.postTranslate(cropImageView.getPaddingLeft(), cropImageView.getPaddingTop());
        handler.post(new UpdateMatrixTask(this));
    }

    /**
     * 按裁剪框截取原图并设置为壁纸.
     */
    static void saveCroppedWallpaper(CropImageActivity activity) {
        // The return is silent when a save is already running or the box was never built.
        if (activity.saving || activity.highlight == null) {
            return;
        }
        activity.saving = true;
        int degree = activity.rotation % 360;
        // The box's crop rect is in the rotated image's orientation. The switch below maps it to
        // sourceBitmap axes. At 90 degrees, a rect at (100,50) of size 300x200 with imageHeight
        // 1000 becomes left 50 and top 1000-400=600, size 200x300.
        Rect rect = activity.highlight.getCropRect();
        // 把旋转后图片上的裁剪框换算回原图坐标
        switch (degree) {
        case 0:
            break;
        case 90: {
            int left = rect.top;
            int top = activity.imageHeight - (rect.left + rect.width());
            rect = new Rect(left, top, rect.height() + left, rect.width() + top);
            break;
        }
        case 180: {
            int left = activity.imageWidth - (rect.left + rect.width());
            int top = activity.imageHeight - (rect.top + rect.height());
            rect = new Rect(left, top, rect.width() + left, rect.height() + top);
            break;
        }
        case 270: {
            int left = activity.imageWidth - (rect.top + rect.height());
            int top = rect.left;
            rect = new Rect(left, top, rect.height() + left, rect.width() + top);
            break;
        }
        default:
            break;
        }
        // Only the left and top edges are clamped here. The right and bottom edges are cut through
        // cropWidth and cropHeight below.
        rect.left = Math.max(0, rect.left);
        rect.top = Math.max(0, rect.top);

        float cropScale;
        // For non-standard images, it takes the side that ends up vertical after rotation and
        // scales it down to screen height. For example, a 2560-tall crop on a 1280 screen gives
        // 0.5. Values of 1 or more are never applied.
        if (!activity.isStandardSize()) {
            int cropHeight = degree % 180 == 0 ? rect.height() : rect.width();
            cropScale = (float) activity.screenHeight / cropHeight;
        } else {
            cropScale = 1.0F;
        }

        int cropWidth = Math.min(rect.width(), activity.imageWidth - rect.left);
        int cropHeight = Math.min(rect.height(), activity.imageHeight - rect.top);
        Bitmap bitmap;
        // The rotation goes first and the scale is appended, so the output comes out upright and
        // shrunk in one createBitmap pass.
        if (degree != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            if (cropScale < 1.0F) {
                m.postScale(cropScale, cropScale);
            }
            bitmap = Bitmap.createBitmap(activity.sourceBitmap, rect.left, rect.top, cropWidth, cropHeight, m, true);
        } else if (cropScale < 1.0F) {
            Matrix m = new Matrix();
            m.postScale(cropScale, cropScale);
            bitmap = Bitmap.createBitmap(activity.sourceBitmap, rect.left, rect.top, cropWidth, cropHeight, m, true);
        } else {
            // Without a transform there is nothing to filter, so a plain sub-bitmap is cut.
            bitmap = Bitmap.createBitmap(activity.sourceBitmap, rect.left, rect.top, cropWidth, cropHeight, null,
                    false);
        }

        // The broadcast goes out before the wallpaper is applied, carrying the mode and, for live
        // wallpapers, a live flag.
        Intent intent = new Intent("com.nd.android.pandahome.wallpaper_edit");
        intent.putExtra("isWallpaperRolling", activity.rolling);
        if (activity.liveWallpaper) {
            intent.putExtra("isLiveWallpaper", true);
        }
        activity.sendBroadcast(intent);
        activity.applied = true;

        try {
            // In rolling mode the crop is applied as is, so its two-screen aspect comes from the
            // box shape.
            if (activity.rolling) {
                WallpaperUtil.applyWallpaper(activity, bitmap);
            } else {
                // 不滚动时把图片居中画到两屏宽的画布上
                int width = activity.screenWidth;
                int height = activity.screenHeight;
                // For example, a 720x1280 screen gives a 1440x1280 canvas with the crop stretched
                // into x=360..1080. The transparent side strips fill both halves of the scroll.
                Rect dst = new Rect(width / 2, 0, width + width / 2, height);
                Bitmap doubleBitmap = Bitmap.createBitmap(activity.screenWidth * 2, activity.screenHeight,
                        Bitmap.Config.ARGB_8888);
                new Canvas(doubleBitmap).drawBitmap(bitmap, null, dst, null);
                WallpaperUtil.applyWallpaper(activity, doubleBitmap);
            }
        } catch (Exception e) {
            Log.e("CropImageActivity", e.toString());
            // On failure, the success toast and the caching step below are skipped.
            activity.applied = false;
            return;
        }

        // Caches the applied source so it can be reopened through the marker path. This is skipped
        // if the image already came from that cache or storage is unavailable.
        if (!activity.liveWallpaper) {
            if (activity.useExternalCache) {
                // The same path initBitmap assigns when it loaded from the cache.
                String tempPath = wallpaperCacheDir + "/current_wallpaper_temp.jpg";
                if (activity.imagePath == null || !activity.imagePath.equals(tempPath)) {
                    ThreadUtil.execute(new CacheWallpaperTask(activity, activity.sourceBitmap));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.wallpaper_apply:
            // Apply does not check the busy flag set by rotate. It only skips starting when the
            // activity is already busy.
            if (!isBusy()) {
                progressDialog = new ProgressDialog(CropImageActivity.this);
                progressDialog.setMessage(getResources().getString(
                        R.string.wallpaper_apply_loading));
                progressDialog.setCancelable(true);
                progressDialog.show();
                ThreadUtil.execute(new ApplyWallpaperTask(CropImageActivity.this));
            }
            break;
        case R.id.rotate: {
            if (isBusy())
                return;
            // Set before the rotation so that taps are ignored until clearBusy resets the flag.
            setBusy(true);
            rotation += 90;

            Matrix m = new Matrix();
            m.postRotate(90);
            // Rotating swaps width and height, so the fields are re-read from the new bitmap
            // before refreshCropView rebuilds the box.
            workBitmap = Bitmap.createBitmap(workBitmap, 0, 0, workWidth, workHeight, m, true);
            workWidth = workBitmap.getWidth();
            workHeight = workBitmap.getHeight();
            refreshCropView(true);
            break;
        }
        case R.id.goback: {
            finish();
            break;
        }
        case R.id.scroll: {
            // This acts only when switching from single-screen; a tap while already rolling does
            // nothing.
            if (!rolling) {
                if (!canRoll) {
                    Toast.makeText(CropImageActivity.this,
                            R.string.editor_filter_htcone_no_roll, Toast.LENGTH_LONG).show();
                    return;
                }
                setScrollMode(true);
            }
            break;
        }
        case R.id.not_scroll: {
            if (rolling) {
                // A live wallpaper cannot leave rolling mode; only the toast is shown and the mode
                // stays.
                if (liveWallpaper) {
                    Toast liveWpNoScrollDescription = Toast.makeText(
                            CropImageActivity.this,
                            getResources().getString(R.string.wallpaper_liveWp_noCroll),
                            Toast.LENGTH_SHORT);
                    liveWpNoScrollDescription.setGravity(Gravity.TOP, 0,
                            getResources().getDimensionPixelSize(R.dimen.myphone_bottom_content));
                    liveWpNoScrollDescription.show();
                }
                else {
                    Toast noScrollDescription = Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.wallpaper_not_scroll_description),
                            Toast.LENGTH_LONG);
                    noScrollDescription.setGravity(Gravity.TOP, 0,
                            getResources().getDimensionPixelSize(R.dimen.myphone_bottom_content));
                    noScrollDescription.show();
                    setScrollMode(false);
                }

            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The window flags are set before setContentView. The screen size and cache dir must be
        // known before initBitmap, because decoding, scaling and the marker path read them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ScreenUtil.initContext(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myphone_wp_cropimage_new);

        useExternalCache = SdCardUtil.isAvailable();

        // An empty string means the later cache paths resolve against the root.
        wallpaperCacheDir = useExternalCache ? getCacheDirPath(this)
                : "";

        int[] widthHeight = ScreenUtil.getScreenWH();
        screenWidth = widthHeight[0];
        screenHeight = widthHeight[1];

        applied = false;
        boolean init = initBitmap();
        // initBitmap has already called finish, so none of the views are set up.
        if (!init) {
            // 如果不成功，直接返回
            return;
        }

        cropMainLayout = (LinearLayout) findViewById(R.id.crop_main);
        cropMainLayout.setBackgroundColor(0xff3f4c66);

        cropImageView = (CropImageView) findViewById(R.id.image);
        ViewUtil.prepareView(cropImageView);
        cropImageView.setImageSize(workBitmap.getWidth(), workBitmap.getHeight());

        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.wallpaper_apply).setOnClickListener(this);
        findViewById(R.id.rotate).setOnClickListener(this);
        findViewById(R.id.scroll).setOnClickListener(this);
        findViewById(R.id.not_scroll).setOnClickListener(this);
        scrollImage = (ImageView) findViewById(R.id.scroll_img);
        notScrollImage = (ImageView) findViewById(R.id.not_scroll_img);

        // Loads the bitmap without refitting; setScrollMode then removes any box and rebuilds the
        // matrix for the current mode.
        refreshCropView(false);
        setScrollMode(rolling);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_phone_frame1);
        Rect outRect = new Rect();
        // The nine-patch padding is read from the frame bitmap's chunk and passed in as the
        // drawable's padding.
        NinePatchUtil.readPadding(bitmap.getNinePatchChunk(), outRect);
        NinePatchDrawable drawable = new NinePatchDrawable(getResources(), bitmap,
                bitmap.getNinePatchChunk(), outRect, null);
        cropImageView.setPhoneFrame(drawable);

        cropBottomView = findViewById(R.id.crop_bottom);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The success message shows only when apply was tapped and did not fail.
        if (progressDialog != null) {
            progressDialog.dismiss();
            if (applied)
                Toast.makeText(
                    getApplicationContext(),
                    getResources().getString(R.string.myphone_wallpaper_set_success),
                    Toast.LENGTH_SHORT).show();
        }

        // Releases the box's resources. The box exists only if setupHighlight ran.
        if (highlight != null) {
            highlight.release();
        }
        // The work copy is kept only when it came from the current-wallpaper marker and nothing
        // was applied.
        if (!isCurrentWallpaperPath() || applied) {
            BitmapUtil.recycle(workBitmap);
        }

        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is showing, any key only dismisses it and is consumed. Other keys get
        // the default handling.
        boolean isHandled = false;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                isHandled = true;
            }
        }

        if (!isHandled) {
            return super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    @Override
    protected void onResume() {
        // Each resume resets the view to the "no_filter" filter and forces a redraw.
        cropImageView.setFilter("no_filter");
        cropImageView.invalidate();
        super.onResume();
    }

    private boolean is91Po = false;
    /**
     * Decoded lazily in setupHighlight from a drawable resource.
     */
    Bitmap phoneFrame = null;

}
