/*
 * Turns a stream of MotionEvents into drags, pinches and turns of one sprite at a time. Each event
 * is read into point. Whenever the finger count changes, anchor copies point into start and has
 * the callback report the sprite's state into startState. Every move then rebuilds state from that
 * snapshot plus the change in midpoint, finger distance and finger angle since the anchor, and
 * hands it to applyTouch. The sprite chosen on the first finger down stays the target until the
 * last finger lifts.
 */
package belsatra.naturephotoframe;

import android.view.MotionEvent;

/**
 * Multi-touch engine: one finger drags the touched sprite, two fingers also scale and turn it,
 * as far as the TouchState's flags allow. The callback finds, raises and moves the sprites.
 */
public class TouchTracker {

    /**
     * findTouchedSprite and bringToFront run on the first finger down, reportSpriteState on each
     * anchor, and applyTouch on each move; bringToFront runs again with null when the gesture
     * ends.
     */
    public interface Callback {
        Object findTouchedSprite(TouchPoint pTouch);

        void bringToFront(Object sprite, TouchPoint pTouch);

        void reportSpriteState(Object sprite, TouchState touch);

        boolean applyTouch(Object sprite, TouchState touch, TouchPoint pTouch);

        boolean acceptsSprite(TouchPoint pTouch, Object sprite);
    }

    /**
     * The pointers of one event, at most two.
     */
    public static class TouchPoint {
        /**
         * x, y holds the first kept pointer and x2, y2 the second; x2, y2 keep old values while
         * count is below 2.
         */
        private float x, y, x2, y2;
        private int count;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void set(TouchPoint other) {
            x = other.x;
            y = other.y;
            x2 = other.x2;
            y2 = other.y2;
            count = other.count;
        }

        /**
         * Takes the event's pointers, leaving out the one at index skip (one that is lifting).
         */
        void update(MotionEvent event, int skip) {
            count = 0;
            for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
                // During ACTION_POINTER_UP the lifting finger is still in the event, so it is
                // skipped and the anchor sees only the fingers that stay.
                if (i == skip) {
                    continue;
                }
                if (count++ == 0) {
                    x = event.getX(i);
                    y = event.getY(i);
                } else {
                    x2 = event.getX(i);
                    y2 = event.getY(i);
                }
            }
        }

        float midX() {
            return count > 1 ? (x + x2) / 2 : x;
        }

        float midY() {
            return count > 1 ? (y + y2) / 2 : y;
        }

        float distance() {
            return (float) Math.hypot(x2 - x, y2 - y);
        }

        /**
         * The angle is in radians with screen y pointing down: fingers at (180, 255) and (180,
         * 305) give atan2(50, 0) = PI/2.
         */
        float angle() {
            return (float) Math.atan2(y2 - y, x2 - x);
        }
    }

    /**
     * A sprite's position, scale and angle (radians), and which of them a gesture may change.
     */
    public static class TouchState {
        float x, y, scale, scaleX, scaleY, angle;
        boolean uniformScale, separateScale, rotate;

        public void set(float x, float y, boolean uniformScale, float scale, boolean separateScale,
                        float scaleX, float scaleY, boolean rotate, float angle) {
            this.x = x;
            this.y = y;
            this.uniformScale = uniformScale;
            this.scale = scale;
            this.separateScale = separateScale;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.rotate = rotate;
            this.angle = angle;
        }

        void set(TouchState other) {
            set(other.x, other.y, other.uniformScale, other.scale, other.separateScale,
                    other.scaleX, other.scaleY, other.rotate, other.angle);
        }
    }

    private final Callback callback;
    private final TouchPoint point = new TouchPoint();
    private final TouchPoint start = new TouchPoint();
    private final TouchState startState = new TouchState();
    private final TouchState state = new TouchState();
    private Object sprite;

    public TouchTracker(Callback callback) {
        this.callback = callback;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                point.update(event, -1);
                sprite = callback.findTouchedSprite(point);
                callback.bringToFront(sprite, point);
                anchor();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Adding a finger shifts the midpoint, so re-anchoring keeps the sprite from
                // jumping and measures scale and angle from this moment.
                point.update(event, -1);
                anchor();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                point.update(event, event.getActionIndex());
                anchor();
                break;
            case MotionEvent.ACTION_MOVE:
                point.update(event, -1);
                if (sprite != null) {
                    move();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                point.update(event, -1);
                sprite = null;
                callback.bringToFront(null, point);
                break;
        }
        // Consuming ACTION_DOWN is what makes the view receive the rest of the gesture.
        return true;
    }

    /**
     * A gesture starts anew whenever the number of fingers changes, from the sprite's state now.
     */
    private void anchor() {
        start.set(point);
        if (sprite != null) {
            callback.reportSpriteState(sprite, startState);
        }
    }

    private void move() {
        // Each move starts from the snapshot, not from the last move, so changes do not add up.
        // Anchored at (160, 235), a finger moved to (180, 255) shifts the sprite by (20, 20).
        state.set(startState);
        state.x += point.midX() - start.midX();
        state.y += point.midY() - start.midY();
        if (point.count > 1 && start.count > 1) {
            // The check guards the division when both fingers started on one spot; a spread from
            // 50 to 100 px doubles the scale.
            if (state.uniformScale && start.distance() > 0) {
                state.scale *= point.distance() / start.distance();
            }
            if (state.rotate) {
                state.angle += point.angle() - start.angle();
            }
        }
        callback.applyTouch(sprite, state, point);
    }
}
