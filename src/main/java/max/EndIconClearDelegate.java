/*
 * End-icon delegate for a TextInputLayout. When initialized, it removes any click and long-click
 * handlers from the end icon.
 */
package max;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textfield.EndIconDelegate;

public class EndIconClearDelegate extends EndIconDelegate {
    public EndIconClearDelegate(TextInputLayout layout) {
        super(layout);
    }

    @Override
    public void initialize() {
        textInputLayout.setEndIconOnClickListener(null);
        textInputLayout.setEndIconOnLongClickListener(null);
    }
}
