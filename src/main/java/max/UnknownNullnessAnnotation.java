/*
 * Empty marker interface that carries only the lint suppression for unknown nullness.
 */
package max;

import android.annotation.SuppressLint;

@SuppressLint("UnknownNullness")
public interface UnknownNullnessAnnotation {
}
