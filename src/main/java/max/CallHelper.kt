package max

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.cysadex.call.OutgoingCallOption
import com.cysadex.call.frontend.MakeCallActivity
import com.cysadex.common.PhoneNumberFormatter
import java.util.regex.Pattern
import kotlinx.coroutines.runBlocking
import android.os.Build
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.cysadex.global.App
import org.koin.core.component.KoinComponent

/**
 * Helper for starting calls through [MakeCallActivity].
 *
 * The format before dial parameter is passed on to indicate whether the number should be
 * formatted before it is dialled.
 */
class CallHelper(
  @JvmField val context: Context,
  byodOutgoingCaller: ByodCallPreparer,
  phoneNumbers: PhoneNumberFormatter,
  private val contactsRepository: ContactsRepository,
) : KoinComponent {
  /**
   * Make a call with no option specified when making a call.
   */
  fun placeCall(
    number: String,
    displayString: String?,
    displayContactId: String?,
    area: String,
    formatBeforeDial: Boolean = true,
  ) {
    // Only a hash of the number is logged, keeping the raw number out of the log.
    MessageLogger3.log(
      "Make call with number ",
      PiiRedactor.instance.hash(number),
      LOG
    )

    context.startActivity(
      createIntent(
        number = number,
        displayString = displayString,
        displayContactId = displayContactId,
        callingFrom = area,
        formatBeforeDial = formatBeforeDial
      )
    )
  }

  /**
   * Make a call with no option specified when making a call. Contacts are searched for the phone
   * number so that we can populate the display contact ID.
   */
  fun placeCallWithContactLookup(
    number: String,
    displayString: String?,
    area: String,
    formatBeforeDial: Boolean = true,
  ) {
    // This blocks the calling thread until the lookup returns; an unmatched number gives an empty
    // contact ID, not null.
    val displayContactId = runBlocking {
      val contactLookup = contactsRepository.getByPhoneNumber(number)
      contactLookup?.displayContact?.id ?: ""
    }
    placeCall(
      number = number,
      displayString = displayString,
      displayContactId = displayContactId,
      area = area,
      formatBeforeDial = formatBeforeDial
    )
  }

  /**
   * Make a call from a fragment, expecting a result.
   */
  fun placeCallForResult(
    number: String,
    displayString: String?,
    area: String,
    fragment: Fragment,
    requestCode: Int,
    formatBeforeDial: Boolean
  ) {
    MessageLogger3.log(
      "Make call with activity and number ",
      PiiRedactor.instance.hash(number),
      LOG
    )

    // No display contact ID is sent for calls expecting a result.
    fragment.startActivityForResult(
      createIntent(
        number = number,
        displayString = displayString,
        displayContactId = null,
        callingFrom = area,
        formatBeforeDial = formatBeforeDial
      ),
      requestCode
    )
  }

  /**
   * Generate an intent to use to make a call.
   *
   * An option can be specified to select the type of call to make.
   */
  fun createIntent(
    number: String,
    displayString: String?,
    displayContactId: String?,
    callingFrom: String,
    formatBeforeDial: Boolean,
    type: OutgoingCallOption? = null,
    extraFlags: Int = 0
  ): Intent {
    val intent = Intent(context, MakeCallActivity::class.java)

    intent.putExtra(Intent.EXTRA_PHONE_NUMBER, number)
    intent.putExtra("display_string", displayString)
    intent.putExtra("display_contact_id", displayContactId)
    intent.putExtra("calling_from", callingFrom)
    intent.putExtra("format_before_dial", formatBeforeDial)
    // The default of 0 adds no flags.
    intent.addFlags(extraFlags)

    // The call type extra is present only when an option is given.
    type?.let {
      intent.putExtra("outgoing_call_type", type)
    }

    return intent
  }

  companion object : KoinComponent {

    /** Whether [number] is an emergency number where the device is. */
    fun isEmergencyNumber(number: String?): Boolean {
      if (number.isNullOrEmpty()) return false
      val telephony = ContextCompat.getSystemService(App.context, TelephonyManager::class.java)
      @Suppress("DEPRECATION")
      return if (Build.VERSION.SDK_INT >= 29 && telephony != null) telephony.isEmergencyNumber(number)
      else PhoneNumberUtils.isEmergencyNumber(number)
    }

    /** Whether [number] is one that only a phone call can reach: an emergency or native-only number. */
    fun isSpecialNumber(number: String): Boolean = isEmergencyNumber(number) || isNativeOnlyNumber(number)

    /** Whether [number] is dialled by the native dialler rather than over VoIP. */
    fun shouldUseNativeDialer(number: String): Boolean = isNativeOnlyNumber(number)

    fun isNativeOnlyNumber(number: String): Boolean {
      var nativeOnlyNumber = false

      // Retrieve the latest ppsData from PpsStore.
      val ppsStore = getKoin().get<PpsStore>()
      // May return null, which means no number counts as native only.
      val ppsData = ppsStore.getOrLoadPpsData()

      // Without ppsData no number can be a native only number.
      if (ppsData == null) return false

      // Determine whether number matches any of the native numbers from ppsData
      for (nativeNumber in ppsData.nativeNumbers) {
        // Exact string comparison, so a differently formatted copy of the same number does not
        // match.
        if (number == nativeNumber) {
          MessageLogger3.log("Try to use a native only number! ", PiiRedactor.instance.hash(number), LOG)
          nativeOnlyNumber = true
          break
        }
      }

      // Regexes are still checked after an exact match; matches() requires the whole number to fit
      // the pattern.
      for (nativeNumberRegex in ppsData.nativeNumberRegexes) {
        // Compiled on every call; an invalid pattern throws PatternSyntaxException.
        val nativeOnlyPattern = Pattern.compile(nativeNumberRegex)
        if (nativeOnlyPattern.matcher(number).matches()) {
          MessageLogger2.log("Number ", PiiRedactor.instance.hash(number), " matches regex ", nativeNumberRegex, LOG)
          nativeOnlyNumber = true
          break
        }
      }

      return nativeOnlyNumber
    }

    /**
     * [CallHelper.placeCallWithContactLookup] with [formatBeforeDial] left to its default (true)
     * when bit 8 of [defaults] is set.
     */
    @JvmStatic
    fun startCall(helper: CallHelper, number: String, displayString: String?, area: String, formatBeforeDial: Boolean, defaults: Int) =
      helper.placeCallWithContactLookup(number, displayString, area, defaults and 8 != 0 || formatBeforeDial)

    @JvmField
    val LOG = AppLog2(CallHelper::class.java)
  }
}
