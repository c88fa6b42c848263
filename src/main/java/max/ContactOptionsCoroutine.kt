/*
 * Fetches the conversation's roster entries on the IO dispatcher, then resumes to either open a
 * number chooser whose callback logs a hashed number and places the call, or, if IM settings are
 * enabled, check the raw address with the injected formatter's parser and region before calling
 * it.
 */
package max

import max.contactsglue.*
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.im.frontend.conversation.IMFragment
import kotlinx.coroutines.withContext
import kotlinx.coroutines.runBlocking
import android.graphics.Bitmap
import org.koin.java.KoinJavaComponent
import org.koin.core.component.get

/**
 * Looks up the recipients of the conversation and offers to call the first one:
 * through the number chooser if it has contact numbers, otherwise directly if its
 * address is a valid phone number.
 */
internal suspend fun IMFragment.runContactOptions(roomAddress: String) {
    // Only the roster lookup runs on the IO dispatcher; the dialog and call steps after it run in
    // the caller's context.
    val recipients = withContext(dispatchers.provider.io()) {
        imSystem.getRosterEntriesForNonGroupConversation(roomAddress)
    }

    // first() throws NoSuchElementException on an empty list, so at least one roster entry is
    // required; both values come from that same entry.
    val numbers = recipients.first().contactNumber
    val address = recipients.first().address

    // Contact numbers take priority; the address is checked only when no numbers exist and IM
    // settings are enabled.
    if (numbers != null) {
        val dialogCallback = object : ChooseNumberDialog.ChooseNumberCallback() {
            override fun onNumberChosen(number: String, displayName: String?) {
                // The chosen number is hashed before logging, so the raw number never reaches the
                // log.
                IMFragment.log.logConcatenatedInfo(
                    "Selected number: ",
                    PiiRedactor.instance.hash(number)
                )

                callHelper
                    .placeCallWithContactLookup(
                        stringNumber = number,
                        imageThumbnail = null,
                        contactSource = "IM",
                        placeGroupCallIfAvailable = true
                    )
            }
        }
        ChooseNumberDialog.showNumberDialog(
            parentFragmentManager,
            numbers,
            dialogCallback,
            false
        )
    } else if (imSettings.isEnabled()) {
        val components: PhoneNumberFormatter = IMFragment.get()
        val phoneUtil = components.phoneUtil
        val countryCode = components.regionCode

        // Parsing uses the formatter's region code, so a number without a country prefix is read
        // in that region; a parse failure counts as invalid.
        val withCountryCode = try {
            val numberProto = phoneUtil.parse(address, countryCode)
            phoneUtil.isValid(numberProto)
        } catch (ex: PhoneNumberException) {
            false
        }

        // If the address does not parse or is not valid, nothing happens and no error is shown.
        if (withCountryCode) {
            IMFragment.log.logConcatenatedInfo(
                "Call non-contact from SMS conversation ",
                PiiRedactor.instance.hash(address)
            )
            // The call is tagged "SMS" here, while the chooser path tags it "IM".
            callHelper.placeCallWithContactLookup(
                stringNumber = address!!,
                imageThumbnail = null,
                contactSource = "SMS",
                placeGroupCallIfAvailable = true
            )
        }
    }
}
