package max

import android.widget.Toast

fun ImsGeneratedToastCoroutine(activity: DevSettingsActivity, conversations: List<MessageHandler>, imsPerConversation: Int) {
    // Reports the requested total rather than counting inserts. For example, 3 conversations × 5
    // each gives "Generated 15 IMs".
    Toast.makeText(
        activity,
        ("Generated " + conversations.size * imsPerConversation
                ) + " IMs",
        Toast.LENGTH_LONG
    ).show()
}
