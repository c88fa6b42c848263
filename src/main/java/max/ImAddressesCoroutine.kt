/*
 * Returns chat addresses for an E.164 number through the lazily obtained contact component.
 */
package max

import com.cysadex.call.frontend.InCallActivity

suspend fun InCallActivity.imAddressesFor(telephoneNumber: String): List<String> =
    contactLazy.value.getChatAddressesFromE164Number(telephoneNumber)
