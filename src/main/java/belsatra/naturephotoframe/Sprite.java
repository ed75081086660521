/*
 * Holds an item's position, scale and angle for subclasses to draw with and change; load sets only
 * the position.
 */
package belsatra.naturephotoframe;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Something drawn at a position, scale and angle (radians).
 */
public abstract class Sprite {
    /**
     * These are protected so subclasses set them directly; scale starts at 1, and position and
     * angle start at 0.
     */
    protected float x, y, scaleX = 1, scaleY = 1, angle;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }

    public void load(Context context, float x, float y) {
        this.x = x;
        this.y = y;
    }

    public abstract void draw(Canvas canvas);
}
