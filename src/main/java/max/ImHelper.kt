/*
 * Gathers IM helpers in a stateless singleton: content-provider URIs built from IMProvider bases
 * plus an encoded bare jid or conversation ids, intents that open the chat tab or hand a roster
 * removal to AppService, and checks on phone numbers, IM addresses and recipient jids. Account
 * state lives in PreferenceStore2 and the injected encrypted credential store, and deleteImAccount
 * clears both. A send failure flows from handleSendFailure through logFailedMessage into
 * logMessageAnalytics, which fills one Analytics record and reports it.
 */
package max

import max.ImLoginController as IMSystem
import android.content.ContentProviderResult
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.ResultReceiver
import com.cysadex.analytics.Analytics
import com.cysadex.engine.AppService
import com.cysadex.global.frontend.MainTab
import com.cysadex.global.frontend.SplashScreenActivity
import com.cysadex.im.IMProvider
import com.cysadex.im.ImErrorCode
import com.cysadex.im.MediaType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.regex.Pattern
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException

object ImHelper : KoinComponent {

  private val log = AppLog2(ImHelper::class.java)

  private val credentialStore by inject<EncryptedPreferences>()

  fun logResults(log: AppLog2, results: Array<ContentProviderResult?>) {
    // Results are not logged
  }

  /**
   * Copies until read returns zero or less (end of stream is -1). The output is flushed, but
   * neither stream is closed, so the caller keeps ownership of both.
   */
  fun copyStream(input: InputStream, output: OutputStream) {
    try {
      val BUFFER_SIZE = 0x10000 // 64k
      val buffer = ByteArray(BUFFER_SIZE)
      var bytesReadTotal = 0
      // Read into 64k buffer, stop when read returns <= 0
      while (true) {
        val bytesRead = input.read(buffer) // blocking call
        if (bytesRead <= 0) break
        bytesReadTotal += bytesRead
        output.write(buffer, 0, bytesRead)
      }
      output.flush()
      log.info("Copied ${bytesReadTotal.toString()} bytes")
    } catch (e: IOException) {
      // Copy failures are logged and passed on to the caller
      log.e("Copy failed: $e")
      // Rethrown after logging, so a partial copy is never reported as success; bytes already
      // written stay in the output.
      throw e
    }
  }

  /**
   * The old address is logged before it is overwritten with an empty string. The password is
   * removed from the encrypted store, not from the plain preferences.
   */
  fun deleteImAccount() {
    log.i("Delete IM account, was: ${PreferenceStore2.getString("im_address", "", true)}")

    credentialStore.removeValue("im_password")
    PreferenceStore2.putString("im_address", "", true)
    PreferenceStore2.putBoolean("signed out", false)
  }

  /**
   * Only hands the request to AppService through an intent action; nothing is removed here, and
   * the receiver, which may be null, travels along as an extra.
   */
  fun removeFromRoster(context: Context, remoteJid: String?, receiverFromCaller: ResultReceiver?) {
    val intent = Intent(context, AppService::class.java).apply {
      action = "com.cysadex.cp.New_Horizon_Communications_1216.im.REMOVE_FROM_ROSTER"
      putExtra("remote jid", remoteJid)
      putExtra("receiver", receiverFromCaller)
    }
    context.startService(intent)
  }

  fun getImMessageUri(id: Long): Uri =
    ContentUris.withAppendedId(IMProvider.attachmentForImUri, id)

  /** The bare jid in lower case, encoded as one URI path segment. */
  private fun encodeBareJid(jid: org.jxmpp.jid.Jid): String = Jids.encodedJid(jid)

  fun getContactUri(remoteJid: JidEntry): Uri {
    return Uri.withAppendedPath(IMProvider.imUri, encodeBareJid(remoteJid))
  }

  fun getChatUri(conversationId: ConversationId): Uri {
    return Uri.withAppendedPath(IMProvider.conversationUri, conversationId)
  }

  fun getChatMessageUri(conversationId: ConversationId, id: Long): Uri {
    return ContentUris.withAppendedId(getChatUri(conversationId), id)
  }

  /**
   * All ids are joined by commas into a single path segment, so ids a and b give
   * conversationUri/a,b.
   */
  fun getMultiChatUri(conversationIds: Array<ConversationId>): Uri {
    return Uri.withAppendedPath(IMProvider.conversationUri,
        conversationIds.joinToString(","))
  }

  /**
   * The action is set only for notification launches, so those launches can be told apart;
   * otherwise the intent carries no action.
   */
  fun createChatIntent(context: Context, launchedFromNotification: Boolean): Intent {
    return Intent(context, SplashScreenActivity::class.java).apply {
      putExtra("TabId", MainTab.CHAT)
      if (launchedFromNotification) {
        action = "com.cysadex.cp.New_Horizon_Communications_1216.im.IM_NOTIF"
      }
    }
  }

  /**
   * Returns the display name for a chat: the JIDs of the given recipients,
   * separated by ", ", or [jid] when no recipients are given.
   */
  fun getRecipientsDisplayName(jid: String, recipients: List<ChatParticipant>?): String {
    return when {
      recipients == null -> jid
      recipients.size == 1 -> recipients[0].jid
      recipients.size > 1 -> {
        var names = ""
        recipients.forEach {
          if (names.isNotEmpty()) {
            names += ", "
          }
          names += it.jid
        }
        names
      }
      else -> jid
    }
  }

  fun getRosterUri(remoteJid: JidEntry): Uri {
    return Uri.withAppendedPath(IMProvider.imFragmentUri, encodeBareJid(remoteJid))
  }

  fun getPresenceUri(remoteJid: JidEntry): Uri {
    return Uri.withAppendedPath(IMProvider.imSmppUri, encodeBareJid(remoteJid))
  }

  fun isPhoneNumber(number: String?): Boolean {

    fun isGlobalPhoneNumber(): Boolean {
      val GLOBAL_PHONE_NUMBER_REGEX = "[+]?[0-9]+"
      return Pattern.compile(GLOBAL_PHONE_NUMBER_REGEX).matcher(number).matches()
    }

    // The null and empty checks come first, so the regex never sees null. A number passes only
    // when it is all digits with an optional leading plus and CallHelper does not mark it special:
    // +15551234 passes, 555-1234 fails.
    return ! (number == null || number.isEmpty()
        || ! isGlobalPhoneNumber() || CallHelper.isSpecialNumber(number))
  }

  /**
   * Group 1 is the part before @, group 2 the domain and group 3 an optional resource after /.
   * None of them may contain @, /, <, > or quotes.
   */
  private val ADDRESS_PATTERN = Pattern.compile("^(?:([^@/<>'\"]+)@)?([^@/<>'\"]+)(?:/([^<>'\"]*))?$")
  fun isValidImAddress(address: String): Boolean {
    val matcher = ADDRESS_PATTERN.matcher(address)
    if (! matcher.matches())
      return false
    val user = matcher.group(1)
    val domain = matcher.group(2)
    val resource:String? = matcher.group(3)
    return when {
      user == null -> false
      domain == null -> false
      resource != null -> false
      address.contains(" ") -> false
      domain.contains(".") ->
        user.length < 1024 && domain.length < 1024
      else -> false
    }
  }


  fun filterValidRecipients(recipients: Array<Recipient>, imSystem: IMSystem): Array<out String> {
    val validRecipients = ArrayList<String>()
    recipients.forEach {
      // Throws if formatNumber returns null. Only a jid the XMPP library cannot parse is skipped
      // and logged as a hash, and the valid entries keep their input order.
      val formattedRecipient = it.formatNumber(imSystem)!!
      val recipientJid = try {
        JidCreate.from(formattedRecipient)
      } catch (e: XmppStringprepException) {
        null
      }
      if (recipientJid != null) {
        validRecipients.add(formattedRecipient)
      } else {
        log.e("Recipient Jid is invalid: " + PiiRedactor.instance.hash(formattedRecipient))
      }
    }
    return validRecipients.toTypedArray()
  }

  fun addDomainIfMissing(address: String): String {
    // The address is trimmed first, so an address with surrounding spaces is checked and returned
    // trimmed.
    var addressTmp = address.trim()

    // If there's no @domain in the string, add the domain of our own IM address,
    // or failing that the IM domain from the PPS data.
    if (! addressTmp.contains("@")) {
      val sipString = PreferenceStore2.getStringOrNull("im_address", true)
      var domain: String? = if (sipString != null && sipString.isNotEmpty() && sipString.contains("@")) {
        sipString.substring(sipString.indexOf('@') + 1)
      } else {
        null
      }

      if (domain.isNullOrEmpty()) {
        val ppsData = get<PpsStore>().getOrLoadPpsData()
        domain = ppsData?.imDomain ?: ""
      }

      // When neither source yields a domain, the trimmed address is returned without one.
      if (!domain.isNullOrEmpty()) {
        addressTmp = "$addressTmp@$domain"
      }
    }
    return addressTmp
  }

  fun logFailedMessage(errorCode: ImErrorCode, length: Long, type: MediaType?) {
    // Analytics gets 4, or 5 when the error is retryable. Only retryable errors also carry network
    // info under nwi.
    var ic = 4
    if (errorCode.retryable) {
      ic = ic.inc()
    }
    val analytics = Analytics(ic)
    analytics.put("err", errorCode.message)
    if (errorCode.retryable) {
      val stats = get<CallStatsReporter>().buildNetworkInfo()
      analytics.putNested("nwi", stats)
    }
    logMessageAnalytics(length, type, analytics)
  }

  fun logMessageAnalytics(length: Long, mediaType: MediaType?, analytics: Analytics) {
    // Only audio, video and image set med; null or any other type leaves it out.
    when (mediaType) {
      MediaType.AUDIO -> analytics.put("med", "audio")
      MediaType.VIDEO -> analytics.put("med", "video")
      MediaType.IMAGE -> analytics.put("med", "image")
      else -> {}
    }
    analytics.put("len", length)
    analytics.put("dir", "out")
    val tracker = get<AnalyticsTracker>()
    tracker.trackEventWithAnalytics("Msg failed", analytics)
  }


  /** A message of [length] characters (of [type], null for text) could not be sent: logged and reported. */
  fun handleSendFailure(errorCode: ImErrorCode, length: Int, type: MediaType?) {
    log.e("Failed to send message: $errorCode")
    logFailedMessage(errorCode, length.toLong(), type)
  }

  /** The jids the recipients are reached at, leaving out any that do not form a valid jid. */
  fun getRemoteJids(recipients: Array<Recipient>, imSystem: IMSystem): Array<out String> =
    filterValidRecipients(recipients, imSystem)
}
