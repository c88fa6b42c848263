/*
 * Forwards a font load result to a callback on the given Handler's thread. A result code of 0
 * counts as success and posts the typeface; any other code is posted as a failure carrying that
 * code.
 */
package max;

import android.graphics.Typeface;
import android.os.Handler;

/** Basic dispatcher to handle success and failure. */
public class TypefaceCallbackDispatcher {
    public final FontResultCallback fontProvider;
    public final Handler handler;

    public TypefaceCallbackDispatcher(FontResultCallback emojiProvider, Handler handler) {
        this.fontProvider = emojiProvider;
        this.handler = handler;
    }

    public void dispatchResult(final FontLoader.TypefaceResult result) {
        final int code = result.code;
        final boolean success = code == 0;

        if (success) {
            final Typeface typeface = result.typeface;
            final FontResultCallback emojiProvider = fontProvider;
            handler.post(new TypefaceSuccessRunnable(this, emojiProvider, typeface));

        } else {
            final FontResultCallback emojiProvider = fontProvider;
            handler.post(new TypefaceFailureRunnable(this, emojiProvider, code));
        }
    }
}
