/*
 * Abstract class with no members; the lint suppression applies to the whole class.
 */
package max;

import android.annotation.SuppressLint;

@SuppressLint({"AddedAbstractMethod"})
public abstract class AbstractMarker {
}
