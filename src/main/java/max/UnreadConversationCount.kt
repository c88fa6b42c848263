package max

import androidx.lifecycle.MutableLiveData

/**
 * The number of unread messages over all chat conversations, as the last conversation list load
 * totalled it; observers of [counter] (the chat tab's badge) see each new total.
 */
object UnreadConversationCount {
    @Volatile
    var count: Int = 0

    val counter = Counter()

    class Counter : MutableLiveData<Int>(0) {
        /** Publishes [unread] from any thread. */
        fun update(unread: Int) = postValue(unread)
    }
}
