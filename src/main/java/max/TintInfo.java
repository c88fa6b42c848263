/*
 * Holds a tint color list and a PorterDuff mode, each paired with a boolean flag; no logic here.
 */
package max;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public class TintInfo {
    public boolean hasTintList;
    public boolean hasTintMode;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
}
