/*
 * Animation property that reads and writes an ImageView's image matrix. get copies into one reused
 * Matrix, so each later get overwrites any value returned earlier.
 */
package max;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

public class ImageMatrixProperty extends Property {
    public final Matrix matrix = new Matrix();

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
    }

    public Object get(Object object) {
        ImageView view = (ImageView) object;
        matrix.set(view.getImageMatrix());
        return matrix;
    }

    public void set(Object object, Object value) {
        ((ImageView) object).setImageMatrix((Matrix) value);
    }
}
