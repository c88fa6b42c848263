package max;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Simple holder for a path and its width and height.
 */
public class PathBounds {

    public final float width;
    public final float height;
    public final Path path;

    public PathBounds(Path path, float width, float height) {
        this.path = path;

        RectF boundsF = new RectF();
        path.computeBounds(boundsF, true);

        // Only when both sizes are non-positive; the caller's path itself is offset.
        if(width <= 0 && height <= 0) {
            // No size given: take it from the path bounds and move the path to the origin
            width = (float) Math.ceil(boundsF.width());
            height = (float) Math.ceil(boundsF.height());
            // Bounds left 2.3, top 2.6 shift the path by -2 and -2; width 10.2 becomes 11.
            float alignLeft = (float) Math.floor(boundsF.left) * -1;
            float alignTop = (float) Math.floor(boundsF.top) * -1;
            path.offset(alignLeft, alignTop);
        }

        this.width = width;
        this.height = height;
    }

}
