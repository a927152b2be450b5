/*
 * Passes each event first to a lazily created ScaleGestureDetector and then tracks raw screen
 * coordinates. downX and downY mark where a gesture began, for the tap test; lastX and lastY hold
 * the previous event, for drag deltas. The view field is refreshed on every event so the scale
 * callback acts on the view being touched. Every path returns true, so the view keeps receiving
 * the rest of the gesture.
 */
package unique.photo.waterfallphotoframes.Touch;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drags the view it is set on with one finger and scales it with two. A tap that does not move
 * past the touch slop still reaches the view's OnClickListener.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private View view;
    private ScaleGestureDetector scaleDetector;
    private float downX, downY, lastX, lastY;

    @Override
    public boolean onTouch(View touched, MotionEvent event) {
        // The detector is built on the first touch because it needs a Context, and the touched
        // view supplies one.
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(touched.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    view.setScaleX(view.getScaleX() * detector.getScaleFactor());
                    view.setScaleY(view.getScaleY() * detector.getScaleFactor());
                    return true;
                }
            });
        }
        // This must be set before the detector runs, because onScale reads it during onTouchEvent.
        view = touched;
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A second finger makes this no tap, and the next move starts from where it is.
                downX = Float.NaN;
                lastX = Float.NaN;
                // Returning early skips the lastX update, so lastX stays NaN. The next one-finger
                // move only records its position instead of jumping.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only a single finger drags. During a pinch the translation is left alone, as
                // PhotoTest checks with the translation staying at 60.
                if (event.getPointerCount() == 1 && !Float.isNaN(lastX)) {
                    // Raw coordinates keep the delta independent of the view's own movement.
                    // Example: down at x 100, moves to 130 and then 160 add 30 and 30, so the
                    // translation becomes 60.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at (100, 100) and up at (101, 100) is a distance of 1, below the
                // slop, so the view gets a click. Up at (160, 80) is 60 or more away, so it gets
                // none.
                if (Math.hypot(event.getRawX() - downX, event.getRawY() - downY)
                        < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    view.performClick();
                }
                break;
        }
        // This runs after every event except the pointer changes handled above.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
