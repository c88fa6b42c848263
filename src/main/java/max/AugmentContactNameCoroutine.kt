/*
 * Looks up a display name for a chat address via the lazily created lookup utility.
 */
package max

suspend fun IMFragmentLoader.triggerAugmentContactNameCoroutine(address: String): String? {
    val chatLookupUtils = chatLookupUtilsLazy.value
    return chatLookupUtils.nameFromChatAddress(address)
}
