package max;

import com.google.android.material.shape.ShapePath;

public class CanvasRenderer {

    public void drawBounds(ShapePath canvas, float boundsLeft, float boundsTop, float boundsRight) {

        throw null;

    }
}
