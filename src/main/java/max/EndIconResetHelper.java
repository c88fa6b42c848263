/*
 * End icon handler whose initialize removes the layout's end icon click listener, drawable and
 * content description by setting each to null.
 */
package max;

import com.google.android.material.textfield.TextInputLayout;

public class EndIconResetHelper extends EndIconHandler {
    public EndIconResetHelper(TextInputLayout endIconContainer) {
        super(endIconContainer);
    }

    @Override
    public void initialize() {
        this.textInputLayout.setEndIconOnClickListener(null);
        this.textInputLayout.setEndIconDrawable(null);
        this.textInputLayout.setEndIconContentDescription(null);
    }
}
