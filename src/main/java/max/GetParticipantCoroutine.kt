/*
 * Builds a ChatParticipant from the current cursor row on the IO dispatcher, using the fragment's
 * context, so callers suspend instead of blocking.
 */
package max

import android.database.Cursor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getParticipant(viewParticipantsFragment: ViewParticipantsFragment, cursor: Cursor): ChatParticipant? {
    return withContext(Dispatchers.IO) {
        ChatParticipant.fromCursor(viewParticipantsFragment.requireContext(), cursor)
    }
}
