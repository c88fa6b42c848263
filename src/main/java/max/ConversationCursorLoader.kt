package max

import android.content.Context
import android.net.Uri
import androidx.loader.content.CursorLoader

/**
 * Loads the items of one or more conversations (a group chat's when [isGroupChat]) from the IM
 * provider, oldest first.
 */
class ConversationCursorLoader(context: Context, uri: Uri, val isGroupChat: Boolean) :
    CursorLoader(context, uri, null, null, null, "date ASC")
