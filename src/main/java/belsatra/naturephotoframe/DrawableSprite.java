package belsatra.naturephotoframe;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A Drawable centred on the sprite's position, scaled and turned with it.
 */
public class DrawableSprite extends Sprite {
    private final Drawable drawable;
    private final int width, height;

    public DrawableSprite(Drawable drawable, Resources res) {
        this.drawable = drawable;
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
        drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.scale(scaleX, scaleY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Whether the point, turned back into the drawable's own frame, falls inside it.
     */
    public boolean containsPoint(float px, float py) {
        double cos = Math.cos(-angle), sin = Math.sin(-angle);
        double dx = px - x, dy = py - y;
        double localX = (dx * cos - dy * sin) / scaleX;
        double localY = (dx * sin + dy * cos) / scaleY;
        return Math.abs(localX) <= width / 2.0 && Math.abs(localY) <= height / 2.0;
    }

    /**
     * Takes the position, and the scale and angle where the state allows them; true if any moved.
     */
    public boolean applyTouchState(TouchTracker.TouchState state) {
        float newScaleX = state.uniformScale ? state.scale : state.separateScale ? state.scaleX : scaleX;
        float newScaleY = state.uniformScale ? state.scale : state.separateScale ? state.scaleY : scaleY;
        float newAngle = state.rotate ? state.angle : angle;
        boolean changed = state.x != x || state.y != y || newScaleX != scaleX || newScaleY != scaleY
                || newAngle != angle;
        x = state.x;
        y = state.y;
        scaleX = newScaleX;
        scaleY = newScaleY;
        angle = newAngle;
        return changed;
    }
}
