/*
 * Paints the image, then each crop box, then the phone frame, all placed through one image-to-view
 * matrix built from the image matrix and the padding. A gesture's box and hit are fixed at DOWN;
 * every MOVE then hands that box the change since the previous event.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the working bitmap fitted and centred, with the crop boxes over it and the phone frame
 * around the part of the box that one screen shows. A touch drags a box, or resizes it from its
 * edges where the box allows.
 */
public class CropImageView extends ImageView {

    /**
     * Drawn in insertion order; at DOWN the first box reporting a hit takes the gesture.
     */
    private final ArrayList<HighlightView> highlights = new ArrayList<HighlightView>();
    private HighlightView motionHighlight;
    /**
     * Kept for the whole gesture, so a drag that began on an edge keeps resizing after leaving it.
     */
    private int motionHit;
    private float lastX;
    private float lastY;
    /**
     * Same object a highlight edits, so the phone frame follows the box on each draw.
     */
    private RectF cropRect;
    private boolean rolling;
    private Drawable phoneFrame;
    private int imageWidth;
    private int imageHeight;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showBitmap(Bitmap bitmap, boolean fitToView) {
        setScaleType(fitToView ? ScaleType.FIT_CENTER : ScaleType.CENTER);
        setImageBitmap(bitmap);
    }

    /**
     * The working bitmap's size.
     */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void addHighlight(HighlightView highlight) {
        highlights.add(highlight);
        invalidate();
    }

    public void removeHighlight(HighlightView highlight) {
        highlights.remove(highlight);
        // Without this a later MOVE could still drive a box no longer shown.
        if (motionHighlight == highlight) {
            motionHighlight = null;
        }
        invalidate();
    }

    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
        invalidate();
    }

    public void setRolling(boolean rolling) {
        this.rolling = rolling;
        invalidate();
    }

    public void setPhoneFrame(Drawable phoneFrame) {
        this.phoneFrame = phoneFrame;
        invalidate();
    }

    public void setFilter(String filter) {
        if ("no_filter".equals(filter)) {
            clearColorFilter();
        }
    }

    /**
     * Maps working-bitmap pixels to view pixels, as the activity's updateMatrix does.
     */
    private Matrix imageToView() {
        // Copied so the view's own matrix stays unchanged; padding is added since that matrix
        // places the image inside it.
        Matrix m = new Matrix(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A box built before the first layout took the matrix of an empty view.
        for (HighlightView highlight : highlights) {
            highlight.matrix.set(imageToView());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView highlight : highlights) {
            highlight.draw(canvas);
        }
        if (phoneFrame != null && cropRect != null) {
            RectF screen = new RectF();
            imageToView().mapRect(screen, cropRect);
            if (rolling) {
                // A rolling box spans two screens; a quarter off each side leaves the middle one,
                // so 204.8 wide leaves 102.4.
                screen.inset(screen.width() / 4, 0);
            }
            Rect padding = new Rect();
            // Widening by the frame's padding puts its inner edge on the screen rect; the casts
            // truncate to whole pixels.
            phoneFrame.getPadding(padding);
            phoneFrame.setBounds((int) screen.left - padding.left, (int) screen.top - padding.top,
                    (int) screen.right + padding.right, (int) screen.bottom + padding.bottom);
            phoneFrame.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // If nothing is hit, motionHighlight keeps its old value, which the previous UP or
            // CANCEL set to null.
            for (HighlightView highlight : highlights) {
                motionHit = highlight.getHit(event.getX(), event.getY());
                if (motionHit != HighlightView.NONE) {
                    motionHighlight = highlight;
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (motionHighlight != null) {
                motionHighlight.handleMotion(motionHit, event.getX() - lastX, event.getY() - lastY);
            }
            break;
        // Any other action, UP and CANCEL included, ends the drag.
        default:
            motionHighlight = null;
            break;
        }
        // Updated on DOWN too, so the first MOVE measures from the down point.
        lastX = event.getX();
        lastY = event.getY();
        // Consuming DOWN is what keeps the rest of the gesture coming to this view.
        return true;
    }
}
