package max;

import com.google.android.material.shape.ShapePath;

public class ArcPathDrawer extends CanvasRenderer {
    @Override
    public void drawBounds(ShapePath path, float arcAngle, float arcRadius, float angle) {
        path.reset(0F, angle * arcRadius, 180F, 180F - arcAngle);

        double sin = Math.sin(Math.toRadians(arcAngle));
        // sin(90° − a) equals cos(a), so the line ends on the circle of radius angle × arcRadius.
        double cos = Math.sin(Math.toRadians(90F - arcAngle));
        path.lineTo((float) (sin * angle * arcRadius), (float) (cos * angle * arcRadius));
    }
}
