/*
 * Runnable that sets a stored typeface and style on a stored text view when run; the TextHelper
 * argument is not kept.
 */
package max;

import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceUpdater implements Runnable {
    public final TextView label;
    public final Typeface typeface;
    public final int style;

    public TypefaceUpdater(TextHelper textHelper, TextView tv, Typeface font, int tfStyle) {
        this.label = tv;
        this.typeface = font;
        this.style = tfStyle;
    }

    @Override
    public void run() {
        this.label.setTypeface(this.typeface, this.style);
    }
}
