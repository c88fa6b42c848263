package max

import com.cysadex.im.frontend.RecipientsBarFragment

/** Before the recipients text changes, a highlighted last chip stops being highlighted. */
class RecipientTextListener(private val fragment: RecipientsBarFragment) : (String) -> Unit {
    override fun invoke(text: String) = fragment.highlightLastRecipient(false)
}

/** A text change callback that does nothing. */
class NoOpTextChange private constructor() : (String) -> Unit {
    override fun invoke(text: String) {}

    companion object {
        @JvmField
        val INSTANCE = NoOpTextChange()
    }
}
