package max

import android.text.Editable

/**
 * A TextWatcherAdapter from Kotlin callers that name only the callbacks they need; the before
 * callback is then a no-op.
 */
fun TextWatcherAdapter(
    onTextChanged: (String) -> Unit = {},
    afterTextChanged: (Editable) -> Unit = {}
): TextWatcherAdapter = TextWatcherAdapter(null, onTextChanged, afterTextChanged, 1)
