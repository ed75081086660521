/*
 * Draws a stack of touch-movable image sprites over a transparent background and routes gestures
 * through a TouchTracker that calls back into this view. The order of the sprites list is the
 * z-order: onDraw paints from index 0 upward, findSpriteAt searches from the end, and bringToFront
 * moves a sprite to the end so it is both drawn last and hit first. The tracker reads a sprite's
 * position, scale and angle through reportSpriteState and pushes new values back through
 * applyTouch, which redraws only when the sprite changed.
 */
package belsatra.naturephotoframe;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class PhotoSortrView123 extends View implements TouchTracker.Callback
{
    /**
     * Holds Sprite objects that are cast on use, as DrawableSprite in the touch methods; index 0
     * is the bottom and the last index is the top.
     */
    private ArrayList sprites;
    private TouchTracker gestureTracker;
    /**
     * Last pointer passed in by the tracker; bringToFront and applyTouch copy into it.
     */
    private TouchTracker.TouchPoint pointerData;
    /**
     * Taken from the display size in setupDisplay, not from the view's laid-out size, and used
     * only to pick start positions in addSprite.
     */
    private int canvasWidth;
    private int canvasHeight;
    Context context;
    /**
     * Bits 0x1 and 0x2 pick options passed to TouchState.set in reportSpriteState; with the value
     * 1, only bit 0x1 is set.
     */
    private int flags = 1;


    public PhotoSortrView123(Context context) {
        this(context, null);
    }

    public PhotoSortrView123(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoSortrView123(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.sprites = new ArrayList();
        this.gestureTracker = new TouchTracker(this);
        this.pointerData = new TouchTracker.TouchPoint();

        setupDisplay(context);
    }

    private void setupDisplay(Context context)
    {
        this.context = context;
        Resources res = context.getResources();
        setBackgroundColor(Color.TRANSPARENT);
        DisplayMetrics metrics = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();

        // In landscape, width is the longer side. A 1080x1920 display gives
        // 1920x1080 in landscape and 1080x1920 otherwise.
        this.canvasWidth = (config.orientation == Configuration.ORIENTATION_LANDSCAPE ?
                Math.max(metrics.widthPixels, metrics.heightPixels) :
                Math.min(metrics.widthPixels, metrics.heightPixels));

        this.canvasHeight = (config.orientation == Configuration.ORIENTATION_LANDSCAPE ?
                Math.min(metrics.widthPixels, metrics.heightPixels) :
                Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    @Override
    public Object findTouchedSprite(TouchTracker.TouchPoint pTouch)
    {
        return findSpriteAt(pTouch);
    }

    public void removeTopSprite() {
        try {
            // On an empty list lastIndex is -1, so remove throws IndexOutOfBoundsException and the
            // catch turns the call into a no-op with no redraw.
            int lastIndex = this.sprites.size() - 1;
            this.sprites.remove(lastIndex);
            invalidate();
        } catch (Exception localException) {
            // nothing to remove
        }
    }

    public void addSprite(Context ctx, Drawable drawable)
    {
        Resources res = ctx.getResources();
        // The new sprite is appended, so it starts on top; load is then called on it with ctx and
        // the chosen position.
        this.sprites.add(new DrawableSprite(drawable, res));

        // random start position, kept 100px away from the edges
        float x = (float) (Math.random() * (this.canvasWidth - 200.0F)) + 100.0F;
        // With canvasHeight 1920, y falls in [100, 1820); x works the same way on the width, e.g.
        // [100, 980) for a width of 1080.
        float y = 100.0F + (float) (Math.random() * (this.canvasHeight - 200.0F));

        ((Sprite)this.sprites.get(this.sprites.size() - 1)).load(ctx, x, y);

        invalidate();
    }

    @Override
    public void bringToFront(Object sprite, TouchTracker.TouchPoint pTouch)
    {
        bringToFront((Sprite)sprite, pTouch);
    }

    @Override
    public void reportSpriteState(Object sprite, TouchTracker.TouchState touch)
    {
        reportSpriteState((Sprite)sprite, touch);
    }

    public void bringToFront(Sprite visual, TouchTracker.TouchPoint pTouch)
    {
        this.pointerData.set(pTouch);

        if (visual != null) {
            // Removing and then re-adding moves the sprite to the end of the list, which is the
            // top; a null sprite only records the pointer before the redraw.
            this.sprites.remove(visual);
            this.sprites.add(visual);
        }

        invalidate();
    }

    public void reportSpriteState(Sprite sprite, TouchTracker.TouchState touch)
    {
        // The average scale of scaleX 1.0 and scaleY 2.0 is 1.5. With flags 1, the third argument
        // is true, the fifth is false and the eighth is true; setting bit 0x2 would swap the third
        // and fifth.
        touch.set(sprite.getX(), sprite.getY(), (this.flags & 0x2) == 0, (sprite.getScaleX() + sprite.getScaleY()) / 2.0F, (this.flags & 0x2) != 0, sprite.getScaleX(), sprite.getScaleY(), (this.flags & 0x1) != 0, sprite.getAngle());
    }



    @Override
    public boolean applyTouch(Object sprite, TouchTracker.TouchState touch, TouchTracker.TouchPoint pTouch)
    {
        return applyTouch((Sprite)sprite, touch, pTouch);
    }

    @Override
    public boolean acceptsSprite(TouchTracker.TouchPoint pTouch, Object sprite)
    {
        return acceptsSprite(pTouch, (Sprite)sprite);
    }

    public boolean acceptsSprite(TouchTracker.TouchPoint pTouch, Sprite sprite)
    {
        // Always false, whatever the point or sprite.
        return false;
    }

    public boolean applyTouch(Sprite sprite, TouchTracker.TouchState touch, TouchTracker.TouchPoint pTouch)
    {
        this.pointerData.set(pTouch);

        // The cast expects every sprite to be a DrawableSprite, which is what addSprite creates.
        boolean result = ((DrawableSprite)sprite).applyTouchState(touch);

        if (result)
        {
            invalidate();
        }

        return result;
    }

    public Sprite findSpriteAt(TouchTracker.TouchPoint pTouch)
    {
        float x = pTouch.getX();
        float y = pTouch.getY();

        // Scans from the last index down, so the topmost sprite under the point wins where sprites
        // overlap; returns null when no sprite contains the point.
        for (int i = this.sprites.size() - 1; i >= 0; i--)
        {
            DrawableSprite image = (DrawableSprite)this.sprites.get(i);

            if (image.containsPoint(x, y)) {
                return image;
            }
        }

        return null;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int n = this.sprites.size();

        // Ascending order paints later sprites over earlier ones, matching the hit order in
        // findSpriteAt.
        for (int i = 0; i < n; i++)
            ((Sprite)this.sprites.get(i)).draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // All touch handling, including whether the event is consumed, is decided by the tracker.
        return this.gestureTracker.onTouchEvent(event);
    }
}
