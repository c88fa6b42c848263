package com.cysadex.call

import com.cysadex.common.PhoneNumberFormatter
import max.AnalyticsTracker
import max.AppLog2
import max.ContactIdentifier
import max.ContactNumberUtils
import kotlin.Pair
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

/**
 * A repository to lookup local contacts for numbers that might be associated with
 * incoming call signalling.
 */
@OptIn(KoinInternalApi::class)
abstract class IncomingCallRepository : KoinComponent {
  /**
   * Recorded in analytics: SIGNALLED means the name came with the call, CONTACT_MATCH a local
   * contact matched the number, NO_MATCH the number is shown formatted.
   */
  enum class MatchKind {
    SIGNALLED,
    CONTACT_MATCH,
    NO_MATCH
  }

  /**
   * Resolved on first use; SYNCHRONIZED ensures concurrent callers share one instance.
   */
  private val contactSearcher: ContactNumberUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    (if (this is KoinScopeComponent) this.scope else getKoin().scopeRegistry.rootScope)
      .get<ContactNumberUtils>(ContactNumberUtils::class, null, null)
  }
  private val numberFormatter: PhoneNumberFormatter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    (if (this is KoinScopeComponent) this.scope else getKoin().scopeRegistry.rootScope)
      .get<PhoneNumberFormatter>(PhoneNumberFormatter::class, null, null)
  }

  /**
   * Returns the contact name when found, otherwise the display-formatted number; a null from the
   * formatter throws here.
   */
  suspend fun getContactNameForNumber(number: String): Pair<String, MatchKind> {
    val maybeName = contactSearcher.formatNumberAsPossibleNameOrNull(number)
    return if (maybeName != null) {
      Pair(maybeName, MatchKind.CONTACT_MATCH)
    } else {
      val fallbackDisplay = numberFormatter.formatForDisplay(number)!!
      Pair(fallbackDisplay, MatchKind.NO_MATCH)
    }
  }

  /**
   * The diversion information that arrives with incoming calls can identify the contact as a
   * number or as a name. Turn this into the best possible string for an [IncomingCall].
   */
  suspend fun transformDiversionToIncomingCall(diversion: ContactIdentifier?): IncomingCall {
    // Stays null when there is no diversion, giving an empty IncomingCall and no analytics
    // event.
    var contactName: String? = null

    if (diversion != null) {
      log.info("Transform non-null diversion information")
      val (name, matchKind) = when (diversion) {
        is ContactIdentifier.Number ->
          getContactNameForNumber(diversion.number)
        is ContactIdentifier.Name ->
          Pair(diversion.name, MatchKind.SIGNALLED)
      }
      contactName = name

      val tracker: AnalyticsTracker =
        (if (this is KoinScopeComponent) this.scope else getKoin().scopeRegistry.rootScope).get(AnalyticsTracker::class, null, null)

      // Only the match kind is tracked, never the name or number.
      AnalyticsTracker.trackEventWithData(tracker, "Incoming Diverted Call", "Diversion Name", matchKind.toString(), false, 8)
    }

    return IncomingCall(contactName)
  }

  companion object {
    private val log = AppLog2(IncomingCallRepository::class.java)
  }
}
