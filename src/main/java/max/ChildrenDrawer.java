/*
 * Composite drawable that draws each child in list order with a matrix fixed at construction, and
 * passes the shadow, alpha mask and canvas through unchanged.
 */
package max;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Iterator;
import java.util.List;

public class ChildrenDrawer extends ShadowPath.Drawable2 {
    public final List children;
    public final Matrix matrix;
    
    public ChildrenDrawer(final ShadowPath path, final List children, final Matrix matrix) {
        super();
        this.children = children;
        this.matrix = matrix;
    }
    
    // Children are drawn with the stored matrix, not the one passed in.
    @Override
    public void draw(final Matrix matrix, final ElevationShadow elevationShadow, final int depthAlphaMask, final Canvas canvas) {
        // Every element must be a ShadowPath.Drawable2, or the cast fails at draw time.
        Iterator iterator = this.children.iterator();
        
        while(iterator.hasNext()) {
            ((ShadowPath.Drawable2)iterator.next()).draw(this.matrix, elevationShadow, depthAlphaMask, canvas);
        }
        
    }
}
