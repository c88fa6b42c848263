/*
 * Callback given a view and its insets, returning the insets that result.
 */
package max;

import androidx.core.view.WindowInsetsCompat;

import android.view.View;

public interface WindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view,
                                     WindowInsetsCompat insets);
}
