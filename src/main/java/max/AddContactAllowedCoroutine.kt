/*
 * Suspending check of whether the adapter's lazily resolved contact lookup allows adding this
 * address on a first chat.
 */
package max

class AddContactAllowedCoroutine(
  private val adapter: MessageCursorAdapter,
  private val address: String,
) {
  internal suspend fun invoke(): Boolean = adapter.contactLookupLazy.value.isAddContactOnFirstChatAllowed(address)
}
