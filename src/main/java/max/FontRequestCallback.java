/*
 * Receives a font request's outcome: a failure reason code or the Typeface.
 */
package max;

import android.graphics.Typeface;

public abstract class FontRequestCallback {

    public abstract void onRequestFailed(int reason);

    public abstract void onFontRetrieved(Typeface font, boolean isRequestFromLegacy);
}
