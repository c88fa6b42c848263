package max;

import android.view.MotionEvent;
import android.view.View;

/**
 * An item that exposes its view and position, receives drag and touch events, and can be reset.
 */
public interface SwipeTarget {
    View getView();

    /**
     * Returns the x position of the target.
     */
    float getX();

    /**
     * Returns the y position of the target.
     */
    float getY();
    void onDrag(View recyclerView, float dX, float actualDX);
    void onTouch(MotionEvent ev);
    boolean isDragging();
    void reset();
}
