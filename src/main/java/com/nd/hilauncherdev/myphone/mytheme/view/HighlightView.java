/*
 * Turns touches on CropImageView into changes to one crop box. getHit sorts the DOWN point, in
 * view pixels, into edge flags or MOVE; handleMotion scales each later delta to working pixels,
 * then shifts the box within the image or grows it about its centre. getCropRect reports the box
 * in source pixels.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nd.hilauncherdev.common.util.ScreenUtil;

/**
 * The crop box over a {@link CropImageView}. Its rect is kept in working-bitmap pixels inside the
 * image and drawn through the matrix, which the view renews whenever it is laid out.
 */
class HighlightView {

    /**
     * Bit flags, so a corner touch can hold two edges, such as LEFT | TOP = 10.
     */
    static final int NONE = 0;
    static final int MOVE = 1;
    static final int LEFT = 2;
    static final int RIGHT = 4;
    static final int TOP = 8;
    static final int BOTTOM = 16;

    /** How near an edge, in view pixels, a touch takes hold of it. */
    private static final float EDGE_SLOP = 24f;
    /** The narrowest box, in working-bitmap pixels. */
    private static final float MIN_WIDTH = 32f;

    private final CropImageView view;
    final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();
    private Rect imageRect;
    private RectF cropRect;
    /**
     * Working pixels per source pixel; at 0.32 a working left of 57.6 reports 180.
     */
    private float scale = 1f;
    private boolean rolling;
    /**
     * While false, getHit never returns edge flags, so the box only moves.
     */
    private boolean resizable;

    HighlightView(CropImageView view) {
        this.view = view;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.WHITE);
    }

    void setScale(float scale) {
        this.scale = scale;
    }

    void setRolling(boolean rolling) {
        this.rolling = rolling;
    }

    void allowResize() {
        resizable = true;
    }

    /**
     * The box keeps the given cropRect itself, which the view also holds for its phone frame.
     */
    void setup(Matrix matrix, Rect imageRect, RectF cropRect) {
        this.matrix.set(matrix);
        this.imageRect = imageRect;
        this.cropRect = cropRect;
        // If box and image do not overlap, RectF.intersect leaves the box unchanged.
        cropRect.intersect(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
    }

    /**
     * The box in source-bitmap pixels, still in the rotated frame.
     */
    Rect getCropRect() {
        return new Rect((int) (cropRect.left / scale), (int) (cropRect.top / scale),
                (int) (cropRect.right / scale), (int) (cropRect.bottom / scale));
    }

    void release() {
        view.removeHighlight(this);
    }

    RectF getDrawRect() {
        RectF r = new RectF();
        matrix.mapRect(r, cropRect);
        return r;
    }

    void draw(Canvas canvas) {
        canvas.drawRect(getDrawRect(), paint);
    }

    /**
     * What a touch at x, y (view pixels) takes hold of: the edges near it where resizing is allowed,
     * else MOVE inside the box, else NONE.
     */
    int getHit(float x, float y) {
        RectF r = getDrawRect();
        int hit = NONE;
        if (resizable) {
            boolean acrossY = y > r.top - EDGE_SLOP && y < r.bottom + EDGE_SLOP;
            boolean acrossX = x > r.left - EDGE_SLOP && x < r.right + EDGE_SLOP;
            if (acrossY && Math.abs(x - r.left) < EDGE_SLOP) hit |= LEFT;
            if (acrossY && Math.abs(x - r.right) < EDGE_SLOP) hit |= RIGHT;
            if (acrossX && Math.abs(y - r.top) < EDGE_SLOP) hit |= TOP;
            if (acrossX && Math.abs(y - r.bottom) < EDGE_SLOP) hit |= BOTTOM;
        }
        if (hit == NONE && r.contains(x, y)) {
            hit = MOVE;
        }
        return hit;
    }

    /**
     * Moves the box by dx, dy view pixels, or resizes it from the held edges; it stays in the image.
     */
    void handleMotion(int hit, float dx, float dy) {
        // View-to-image ratio; a box drawn at half its working width gives 2.
        float toImage = cropRect.width() / getDrawRect().width();
        dx *= toImage;
        dy *= toImage;
        if (hit == MOVE) {
            // Clamped to the room on each side: with the box's left at 40 and the image's at 0, a
            // dx of -200 becomes -40.
            cropRect.offset(Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx)),
                    Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy)));
        } else {
            grow(hit, dx, dy);
        }
        view.invalidate();
    }

    /**
     * Grows the box about its centre so that the held edge follows the touch, in the mode's shape:
     * two screens by one when rolling, one screen otherwise.
     */
    private void grow(int hit, float dx, float dy) {
        int[] screen = ScreenUtil.getScreenWH();
        // Box width over height: rolling on a 320 x 470 screen gives 640 / 470 ≈ 1.36.
        float aspect = (rolling ? 2f : 1f) * screen[0] / screen[1];
        // Growth in horizontal units: left or right edges pull outward, and top or bottom deltas
        // are scaled by aspect. A corner hit uses its side edge.
        float grow = (hit & LEFT) != 0 ? -dx : (hit & RIGHT) != 0 ? dx : ((hit & TOP) != 0 ? -dy : dy) * aspect;
        // Grow is bounded above by half the spare room, with vertical room counted in horizontal
        // units, and below so the width stays at least MIN_WIDTH.
        float maxGrow = Math.min(imageRect.width() - cropRect.width(), (imageRect.height() - cropRect.height()) * aspect) / 2;
        grow = Math.max((MIN_WIDTH - cropRect.width()) / 2, Math.min(maxGrow, grow));
        // A negative inset widens both sides equally and keeps the centre: grow 20 turns width
        // 204.8 into 244.8.
        cropRect.inset(-grow, -grow / aspect);
        // Pushes a box that crossed an image edge back inside, keeping its size.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left) + Math.min(0, imageRect.right - cropRect.right),
                Math.max(0, imageRect.top - cropRect.top) + Math.min(0, imageRect.bottom - cropRect.bottom));
    }
}
