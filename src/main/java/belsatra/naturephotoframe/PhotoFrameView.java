/*
 * Shows one bitmap as a DrawableSprite that touch can move and pinch-zoom. onSizeChanged fits the
 * photo and centres it, and onTouchEvent hands every event to a TouchTracker. The callback methods
 * all answer for that single sprite: any touch picks it, its state is reported with uniform
 * scaling on and rotation off, and a change that is applied triggers a redraw.
 */
package belsatra.naturephotoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * The photo under the frame: drawn fitted to the view, one finger moves it and two fingers zoom
 * it, through the same TouchTracker as the text sprites.
 */
public class PhotoFrameView extends View implements TouchTracker.Callback {
    private final Bitmap bitmap;
    private final DrawableSprite photo;
    private final TouchTracker tracker = new TouchTracker(this);

    public PhotoFrameView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        photo = new DrawableSprite(new BitmapDrawable(context.getResources(), bitmap),
                context.getResources());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The smaller ratio keeps the whole photo inside the view. A 1000 x 500 bitmap in a 400 x
        // 400 view gives min(0.4, 0.8) = 0.4, so the photo is drawn 400 x 200 at the centre.
        float fit = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        TouchTracker.TouchState fitted = new TouchTracker.TouchState();
        fitted.set(w / 2f, h / 2f, true, fit, false, fit, fit, false, 0);
        // This runs on every size change, so any earlier pan or zoom is reset to the fitted pose.
        photo.applyTouchState(fitted);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        photo.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return tracker.onTouchEvent(event);
    }

    @Override
    public Object findTouchedSprite(TouchTracker.TouchPoint pTouch) {
        return photo;
    }

    @Override
    public void bringToFront(Object sprite, TouchTracker.TouchPoint pTouch) {
    }

    @Override
    public void reportSpriteState(Object sprite, TouchTracker.TouchState touch) {
        // A pinch scales from scaleX, and DrawableSprite then gives both axes that scale; with
        // rotate off, the angle is kept.
        touch.set(photo.getX(), photo.getY(), true, photo.getScaleX(), false, photo.getScaleX(),
                photo.getScaleY(), false, 0);
    }

    @Override
    public boolean applyTouch(Object sprite, TouchTracker.TouchState touch, TouchTracker.TouchPoint pTouch) {
        boolean changed = photo.applyTouchState(touch);
        if (changed) {
            invalidate();
        }
        return changed;
    }

    @Override
    public boolean acceptsSprite(TouchTracker.TouchPoint pTouch, Object sprite) {
        return false;
    }
}
