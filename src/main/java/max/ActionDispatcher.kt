package max

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Shows short messages to the user as toasts. Callable from any thread: the toast is posted to the
 * main thread.
 */
class ActionDispatcher(@JvmField val context: Context) {

    /** An error code without a message (its resource -1, as ImErrorCode's NO_SERVICE) shows nothing. */
    fun show(resId: Int) { if (resId != -1) show(Toast.LENGTH_SHORT, context.getString(resId)) }

    fun show(text: String) = show(Toast.LENGTH_SHORT, text)

    /** The string resource formatted with args. */
    fun showFormatted(resId: Int, vararg args: Any) = show(Toast.LENGTH_SHORT, context.getString(resId, *args))

    /** length is a Toast duration. */
    fun show(length: Int, text: String) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, length).show() }
    }

    /** A failure: what could not be done (the preamble), then why. */
    fun showError(preambleId: Int, errorId: Int) =
        show(Toast.LENGTH_LONG, context.getString(preambleId) + ": " + context.getString(errorId))

    /** A failure with no preamble: only why. */
    fun showError(errorId: Int) = show(Toast.LENGTH_LONG, context.getString(errorId))

    companion object {
        /** Held by callers that post messages from several threads. */
        @JvmField
        val lock = Any()
    }
}
