package max

import android.content.ActivityNotFoundException
import max.CryptoUtilsKt.urlEncode
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.common.PhoneNumberFormatter
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Launches the CRM system for a phone number.
 */
object CRMLauncher : KoinComponent {

  private val log = AppLog2(CRMLauncher::class.java)

  // Launches CRM for the given number using the first CRM service in the PPS data.
  // Formats 'number' before passing it to CRM.
  fun launchCRM(context: Context, rawNumber: String) {
    log.info("Launch CRM with context: $context and phone number: ${PiiRedactor.instance.hash(rawNumber)}")

    val ppsData = get<PpsStore>().getOrLoadPpsData()
    // Only the first CRM service is used. Missing PPS data or an empty list logs an error and
    // launches nothing.
    val crmService = ppsData?.crmServices?.firstOrNull()

    if (crmService == null) {
      log.error("Asked to launch CRM, but there are no CRM services available")
      return
    }

    val phoneNumberFormatter = get<PhoneNumberFormatter>()
    // If formatting returns null, the raw number is used.
    val formattedNumber = phoneNumberFormatter.formatNational(rawNumber) ?: rawNumber

    // Look up a contact name for the formatted number
    val matchedName = runBlocking {
      val contactNumberUtils = get<ContactNumberUtils>()
      val name = (contactNumberUtils.singleNameFromNumber(formattedNumber))
      name?.name
    } ?: ""

    var name = matchedName
    val number = formattedNumber
    if (name.isEmpty()) {
      // Fall back to the number when no name was found
      name = number
    }

    val crmUrl = buildCrmUrl(crmService.url, name, number)

    val viewIntent = Intent(Intent.ACTION_VIEW)
    viewIntent.data = Uri.parse(crmUrl)
    // NEW_TASK is needed because context need not be an Activity.
    viewIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    try {
      context.startActivity(viewIntent)
    } catch (e: ActivityNotFoundException) {
      val actionDispatcher = ActionDispatcher(context)
      actionDispatcher.show(R.string.call_crm_no_web_browser)
    }

    get<AnalyticsTracker>().trackEvent("CRM Query")
  }

  // URL-encodes the name and number and puts them in place of the
  // {SEARCH_VALUE} and {SEARCH_NUMBER_ONLY} tokens of the url,
  // respectively.
  fun buildCrmUrl(url: String, searchValue: String, searchString: String): String =
    url.replace("{SEARCH_VALUE}",       urlEncode(searchValue))
       .replace("{SEARCH_NUMBER_ONLY}", urlEncode(searchString))

}
