/*
 * Wraps a font request callback so that a retrieved typeface first updates the text paint's
 * measure state through the TextAppearance and is then passed on to the delegate. Failures go to
 * the delegate unchanged.
 */
package max;

import com.google.android.material.resources.TextAppearance;

import android.graphics.Typeface;
import android.text.TextPaint;

public class TypefaceCallbackWrapper extends FontRequestCallback {
    public final TextAppearance applier;
    public final TextPaint paint;
    public final FontRequestCallback delegate;

    public TypefaceCallbackWrapper(TextAppearance applier, TextPaint paint, FontRequestCallback delegate) {
        this.applier = applier;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public void onRequestFailed(int i) {
        delegate.onRequestFailed(i);
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fromCache) {
        // Runs before the delegate is told, so the delegate already sees the paint measured with
        // the new typeface.
        applier.updateTextPaintMeasureState(paint, typeface);
        delegate.onFontRetrieved(typeface, fromCache);
    }
}
