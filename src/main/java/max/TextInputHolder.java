package max;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Interface for views that have a TextInputEditText.
 */
@SuppressWarnings("SameReturnValue")
public interface TextInputHolder {
    /**
     * Return the currently active EditText for the view
     * @return The active EditText
     */
    TextInputEditText getSearchEditText();
}
