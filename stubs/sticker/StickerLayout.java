// Stand-in for the sticker library's StickerLayout, which no registry serves: the sticker layer
// over the photo. A touch on a sticker selects and drags it; the selected one shows a border and
// three handles: remove (top left), rotate (top right) and zoom (bottom right). A touch on no
// sticker deselects and is left to the views below.
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StickerLayout extends View {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ROTATE = 3;

    private static class Sticker {
        final Bitmap bitmap;
        final Matrix matrix = new Matrix();

        Sticker(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Corner (0 or 1 of width, 0 or 1 of height) or any local point, on screen. */
        float[] map(float fx, float fy) {
            float[] p = {fx * bitmap.getWidth(), fy * bitmap.getHeight()};
            matrix.mapPoints(p);
            return p;
        }

        boolean contains(float x, float y) {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            float[] p = {x, y};
            inverse.mapPoints(p);
            return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
        }
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint border = new Paint();
    private Sticker selected;
    private Bitmap zoomIcon, removeIcon, rotateIcon;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerLayout(Context context) {
        this(context, null);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(3);
    }

    public void setZoomRes(int resId) {
        zoomIcon = BitmapFactory.decodeResource(getResources(), resId);
    }

    public void setRemoveRes(int resId) {
        removeIcon = BitmapFactory.decodeResource(getResources(), resId);
    }

    public void setRotateRes(int resId) {
        rotateIcon = BitmapFactory.decodeResource(getResources(), resId);
    }

    /** Places the drawable in the middle, selected; an id that names no image adds nothing. */
    public void addSticker(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap == null) {
            return;
        }
        selected = new Sticker(bitmap);
        selected.matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f,
                (getHeight() - bitmap.getHeight()) / 2f);
        stickers.add(selected);
        invalidate();
    }

    /** Drops the selection, so no handle shows, and returns the layer drawn into a Bitmap. */
    public Bitmap getPreview() {
        selected = null;
        Bitmap preview = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(preview));
        invalidate();
        return preview;
    }

    private boolean onHandle(float fx, float fy, Bitmap icon, float x, float y) {
        float[] p = selected.map(fx, fy);
        float radius = icon == null ? 24 : Math.max(icon.getWidth(), icon.getHeight()) / 2f;
        return Math.hypot(x - p[0], y - p[1]) <= radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                if (selected != null && onHandle(0, 0, removeIcon, x, y)) {
                    stickers.remove(selected);
                    selected = null;
                    invalidate();
                    return true;
                } else if (selected != null && onHandle(1, 0, rotateIcon, x, y)) {
                    mode = ROTATE;
                } else if (selected != null && onHandle(1, 1, zoomIcon, x, y)) {
                    mode = ZOOM;
                } else {
                    selected = null;
                    for (int i = stickers.size() - 1; i >= 0 && selected == null; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            selected = stickers.remove(i);
                            stickers.add(selected);
                            mode = DRAG;
                        }
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (selected == null || mode == NONE) {
                    return false;
                }
                float[] c = selected.map(0.5f, 0.5f);
                if (mode == DRAG) {
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM) {
                    float scale = (float) (Math.hypot(x - c[0], y - c[1]) / Math.hypot(lastX - c[0], lastY - c[1]));
                    selected.matrix.postScale(scale, scale, c[0], c[1]);
                } else {
                    double turn = Math.atan2(y - c[1], x - c[0]) - Math.atan2(lastY - c[1], lastX - c[0]);
                    selected.matrix.postRotate((float) Math.toDegrees(turn), c[0], c[1]);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                mode = NONE;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
        }
        if (selected != null) {
            float[][] corners = {selected.map(0, 0), selected.map(1, 0), selected.map(1, 1), selected.map(0, 1)};
            for (int i = 0; i < 4; i++) {
                float[] a = corners[i], b = corners[(i + 1) % 4];
                canvas.drawLine(a[0], a[1], b[0], b[1], border);
            }
            drawHandle(canvas, removeIcon, corners[0]);
            drawHandle(canvas, rotateIcon, corners[1]);
            drawHandle(canvas, zoomIcon, corners[2]);
        }
    }

    private void drawHandle(Canvas canvas, Bitmap icon, float[] at) {
        if (icon != null) {
            canvas.drawBitmap(icon, at[0] - icon.getWidth() / 2f, at[1] - icon.getHeight() / 2f, null);
        }
    }
}
