/*
 * Suspending wrapper that runs the contact lookup for its one stored number.
 */
package max

internal class ContactLookupCoroutine(
    private val lookup: IMContactLookup,
    private val number: String
) {
    suspend operator fun invoke() {
        lookup.execute(number)
    }
}
