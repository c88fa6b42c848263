/*
 * Holds the user's class of service: a set of feature flags and password and PIN limits. On
 * construction the flags are seeded from the RawCos stored through RawCosRepository. parseJson
 * then rebuilds them from a server JSON profile. It picks an Accession mashup from
 * SubscribedMashups and turns its bracketed, plus-separated options into an Options value. It
 * combines those options with JSON booleans and the noPhoneService option, updates preferences and
 * password-expiry state, and builds a fresh RawCos. validate, called after parsing, throws when
 * nothing usable is allowed. saveRawCos persists the rebuilt RawCos, so it only writes new values
 * once parseJson has run.
 */
package max

import com.cysadex.login.expiration.PasswordExpirationWorker
import android.content.ContentValues
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.get

/**
 * settings supplies the subscribed flag that gates BCM and receives sync requests when
 * noPhoneService flips. passwordManager holds the stored password age and computes expiry.
 */
class ClassOfService(
    siParameters: SiParameters,
    val settings: BcmSubscriber,
    val passwordManager: PasswordExpiryChecker
) : ProfileLoaderBase("ClassOfService", siParameters) {

    /**
     * Resolved through Koin on the first .value call, which the rawCos initializer below makes
     * during construction, so the repository must be registered before this class is built.
     */
    val rawCosLazy = lazy { get<RawCosRepository>() }

    /**
     * Property initializers run in declaration order, so this read happens before init copies from
     * it. parseJson replaces it with a new RawCos and saveRawCos writes it back.
     */
    var rawCos = rawCosLazy.value.getRawCos()

    val contactCache: ContactCache = ContactCache(context)
    /**
     * Every flag and limit starts at false or 0. init overwrites most flags from the stored
     * RawCos. networkAllowed, noPhoneService, maxMsgLength and the password and PIN numbers keep
     * these defaults until parseJson runs.
     */
    var voipAllowed = false
    var imAllowed = false
    var callLogAllowed = false
    var bcmAllowed = false

    var callJumpAllowed = false
    var cosAllowed = false
    var maxContacts = 0
    var groupImAllowed = false
    var noPhoneService = false

    var pinMaxRepetition = 0
    var passwordMinLetters = 0
    var passwordMinDigits = 0
    var passwordMinSpecChars = 0

    var maxMsgLength = 0

    @JvmField var sttAllowed = false
    var trashReadExpiry = false
    @JvmField var messagingAllowed = false
    var cpContacts = false

    var clickToDialAllowed = false
    var videoAllowed = false
    var smsAllowed = false
    var callHoldAllowed = false
    var callTransferAllowed = false
    var threeWayCallingAllowed = false
    var ecmAllowed = false
    var icmAllowed = false

    var networkAllowed = false
    var standaloneMeeting = false

    /**
     * Compared with the stored maximum age in parseJson. A change there reschedules the daily
     * expiry check.
     */
    var maxPasswordAge = 0
    var maxPasswordLength = 0
    var minPasswordLength = 0
    var maxPinLength = 0
    var minPinLength = 0

    var nativeVoiceAllowed = false

    /**
     * Restores the flags from the last persisted class of service, so features are available
     * before any server profile is parsed. callLogAllowed maps to useNetworkCallHistory, and
     * trashReadExpiry maps to isTrashAllowed.
     */
    init {
        val storedCos = rawCos
        maxContacts = storedCos.maxNumContacts
        cpContacts = storedCos.isContactsIntegrationAllowed
        cosAllowed = storedCos.isContactsTabAllowed
        clickToDialAllowed = storedCos.isPhoneRemoteAllowed
        videoAllowed = storedCos.isVideoCallAllowed
        callJumpAllowed = storedCos.isCallJumpAllowed
        imAllowed = storedCos.isIMAllowed
        groupImAllowed = storedCos.isGroupIMAllowed
        smsAllowed = storedCos.isIntegratedSmsAllowed
        callLogAllowed = storedCos.useNetworkCallHistory
        bcmAllowed = storedCos.isBCMAllowed
        callHoldAllowed = storedCos.isCallHoldAllowed
        callTransferAllowed = storedCos.isAttendedCallTransferAllowed
        threeWayCallingAllowed = storedCos.isThreeWayCallingAllowed
        sttAllowed = storedCos.isVoicemailTranscriptionAllowed
        trashReadExpiry = storedCos.isTrashAllowed
        messagingAllowed = storedCos.isVoicemailAllowed
        voipAllowed = storedCos.isVoipAllowed
        ecmAllowed = storedCos.isECMAllowed
        icmAllowed = storedCos.isICMAllowed
        standaloneMeeting = storedCos.isMeetingAllowed
        nativeVoiceAllowed = storedCos.isNativeVoiceAllowed

        logger.info("Read RawCos from database: $storedCos")
    }

    @Throws(JSONException::class)
    override fun parseJson(data: JSONObject, body: JSONObject, isFromFetchData: Boolean) {
        var accessionMashup: String? = null
        var accessionMobileMashup: String? = null
        var accessionMeetingMashup: String? = null

        // Whitespace is stripped from each entry, so "Accession [Vid + IM]" becomes
        // "Accession[Vid+IM]". Its type is then "Accession" and its options are "Vid+IM".
        data.getJSONArray("SubscribedMashups").apply {
            for (i in 0 until length()) {
                val mashup = getString(i).replace("\\s".toRegex(), "")

                var mashupType: String? = null
                if (mashup.contains("[") && mashup.endsWith("]")) {
                    // The type is the text before the first '['. It is set only when the entry
                    // also ends with ']', so "Accession[Vid" gets no type. "[Vid]" yields an empty
                    // type that matches nothing.
                    mashupType = mashup.split("[").dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                }

                var validMashup: String? = null
                // Plain and bracketed Accession or AccessionMobile names are tested before
                // AccessionMeeting. An entry lands in at most one branch.
                when {
                    mashup.equals("Accession", ignoreCase = true)
                    || mashup.equals("AccessionMobile", ignoreCase = true) -> {
                        logger.info("Found simple mashup $mashup")
                        validMashup = mashup
                    }
                    mashupType.orEmpty().equals("Accession", ignoreCase = true)
                    || mashupType.orEmpty().equals("AccessionMobile", ignoreCase = true) -> {
                        logger.info("Found mashup with options $mashup")
                        validMashup = mashup
                    }
                    mashup.equals("AccessionMeeting", ignoreCase = true)
                    || mashupType.orEmpty().equals("AccessionMeeting", ignoreCase = true) -> {
                        logger.info("Found AccessionMeeting mashup $mashup")
                        accessionMeetingMashup = mashup
                    }
                }

                // Checked outside the when, so a SimCheck entry is recorded regardless of the
                // branches above. The last SimCheck entry in the array wins.
                if (mashupType.orEmpty().equals("SimCheck", ignoreCase = true)) {
                    logger.info("Found SimCheck mashup $mashup")
                    accessionMobileMashup = mashup
                }

                // The first Accession-type entry wins. Later ones are logged and dropped, so array
                // order decides which options apply.
                if (validMashup != null) {
                    if (accessionMashup == null) {
                        accessionMashup = validMashup
                    } else {
                        logger.warn("Multiple Accession mashups, ignoring $validMashup")
                    }
                }
            }
        }

        // Stores only the entries found, joined by commas, for example
        // "Accession[Vid],SimCheck[x+y]". It is empty when none matched.
        PreferenceStore2.putString(
            "subscribed mashups",
            listOfNotNull(accessionMashup, accessionMobileMashup, accessionMeetingMashup).joinToString(","),
            false
        )
        // The meeting flag follows the meeting mashup even without an Accession mashup.
        // networkAllowed and noPhoneService are reset here so each parse starts fresh.
        standaloneMeeting = accessionMeetingMashup != null
        networkAllowed = true
        noPhoneService = false

        // True only for a meeting-only subscription. An Accession mashup alongside a meeting
        // mashup stores false.
        PreferenceStore2.putBoolean(
            "standalone accession meeting",
            accessionMashup == null && standaloneMeeting
        )

        val options: Options
        if (accessionMashup != null) {
            options = Options()
            val mashup = accessionMashup.trim { it <= ' ' }

            if (mashup.contains("[") && mashup.endsWith("]")) {
                // Takes the text between the first '[' and the final ']' and splits it on a
                // literal "+". Trailing empty tokens are dropped, so "Vid+" gives ["Vid"].
                // "Vid++IM" keeps an empty middle token, which matches nothing and is warned
                // about.
                val optionsList = mashup.substring(mashup.indexOf('[') + 1, mashup.length - 1).split("+")
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                var optionNumber: Int

                for (j in optionsList.indices) {
                    val option = optionsList[j]

                    // Counts how many flags this token newly set. The option names differ even
                    // ignoring case, so the count is 0 or 1. A repeat such as the second "Vid" in
                    // "Vid+Vid" finds the flag already true, counts 0 and is warned about.
                    optionNumber = 0
                    if (!options.allowsVideoCall && options.matchesOption("Vid", option)) {
                        ++optionNumber
                        options.allowsVideoCall = true
                    }
                    if (!options.allowsCallJump && options.matchesOption("CJ", option)) {
                        ++optionNumber
                        options.allowsCallJump = true
                    }
                    if (!options.allowsContactsIntegration && options.matchesOption("CI", option)) {
                        ++optionNumber
                        options.allowsContactsIntegration = true
                    }
                    if (!options.allowsPhoneRemote && options.matchesOption("CTD", option)) {
                        ++optionNumber
                        options.allowsPhoneRemote = true
                    }
                    if (!options.allowsECM && options.matchesOption("ECM", option)) {
                        ++optionNumber
                        options.allowsECM = true
                    }
                    if (!options.allowsVoicemail && options.matchesOption("VVM", option)) {
                        ++optionNumber
                        options.allowsVoicemail = true
                    }
                    if (!options.allowsIM && options.matchesOption("IM", option)) {
                        ++optionNumber
                        options.allowsIM = true
                    }
                    if (!options.allowsGroupIM && options.matchesOption("GroupIM", option)) {
                        ++optionNumber
                        options.allowsGroupIM = true
                    }
                    if (!options.allowsSms && options.matchesOption("SMS", option)) {
                        ++optionNumber
                        options.allowsSms = true
                    }
                    if (!options.useLocalCallHistory && options.matchesOption("LCH", option)) {
                        ++optionNumber
                        options.useLocalCallHistory = true
                    }
                    if (!options.allowsCallHold && options.matchesOption("CH", option)) {
                        ++optionNumber
                        options.allowsCallHold = true
                    }
                    if (!options.allowsCallTransfer && options.matchesOption("CT", option)) {
                        ++optionNumber
                        options.allowsCallTransfer = true
                    }
                    if (!options.allowsThreeWayCalling && options.matchesOption("TWC", option)) {
                        ++optionNumber
                        options.allowsThreeWayCalling = true
                    }
                    if (!options.noVoip && options.matchesOption("noVOIP", option)) {
                        ++optionNumber
                        options.noVoip = true
                    }
                    if (!options.nativeVoice && options.matchesOption("NativeVoice", option)) {
                        ++optionNumber
                        options.nativeVoice = true
                    }
                    if (!options.noPhoneService && options.matchesOption("noPhoneService", option)) {
                        ++optionNumber
                        options.noPhoneService = true
                    }
                    if (optionNumber != 1) {
                        logger.warn("Unknown or repeated option '$option'")
                    }
                }

                // GroupIM depends on IM. For example, "GroupIM+Vid" ends with GroupIM off, while
                // "GroupIM+IM" keeps both on.
                if (options.allowsGroupIM && !options.allowsIM) {
                    logger.info("CoS allows GroupIM but not IM, forcing GroupIM to false")
                    options.allowsGroupIM = false
                }

                // SMS also depends on IM, so "SMS" without "IM" leaves SMS off. The
                // chat-preference comparison further down therefore sees false.
                if (options.allowsSms && !options.allowsIM) {
                    logger.info("CoS allows SMS but not IM, forcing SMS to false")
                        options.allowsSms = false
                }
            } else {
                // A bracketless Accession mashup enables nine features by default. IM, GroupIM,
                // SMS, local call history, noVoip, NativeVoice and noPhoneService stay false.
                options.allowsVideoCall = true
                options.allowsCallJump = true
                options.allowsContactsIntegration = true
                options.allowsPhoneRemote = true
                options.allowsECM = true
                options.allowsVoicemail = true
                options.allowsCallHold = true
                options.allowsThreeWayCalling = true
                options.allowsCallTransfer = true
            }

            // SimCheck only matters when an Accession mashup exists. Its entry always has
            // brackets, because it was only recorded when its type parsed. The raw option string
            // is stored, and network access depends on the helper's verdict for the split values.
            if (accessionMobileMashup != null) {
                val simCheckOptions = ArrayList<String>()
                val simCheckOptionString = accessionMobileMashup.substring(accessionMobileMashup.indexOf('[') + 1, accessionMobileMashup.length - 1)
                simCheckOptions.addAll(
                    simCheckOptionString.split("[+]".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                        .toList()
                )
                PreferenceStore2.putString("com.cysadex.cp.New_Horizon_Communications_1216.MccMncValues",
                    simCheckOptionString, false)
                networkAllowed = SimCheckHelper.INSTANCE.isSimApproved(context, simCheckOptions)
            } else {
                // Without a SimCheck entry the stored values are removed, and networkAllowed stays
                // true from the reset above.
                PreferenceStore2.remove(
                    "com.cysadex.cp.New_Horizon_Communications_1216.MccMncValues", false)
            }

            // optBoolean gives false for a missing key, so voicemail needs the server flag, the
            // VVM option or the bracketless default, and no noPhoneService.
            messagingAllowed = data.optBoolean("MessagingAllowed") &&
                    options.allowsVoicemail && !options.noPhoneService
            // ClickToDial is allowed only if ClickToDial, ClickToDialRemote and
            // the CTD option are all true, and noPhoneService is not set.
            clickToDialAllowed = data.optBoolean("ClickToDialAllowed") &&
                    data.optBoolean("ClickToDialRemoteAllowed") && options.allowsPhoneRemote &&
                    !options.noPhoneService

            // Only logs. The noPhoneService term above has already turned click-to-dial off.
            if (options.allowsPhoneRemote && options.noPhoneService) {
                logger.info("COS noPhoneService received with CTD. Disabling CTD.")
            }

            // optString gives an empty string for a missing key, which matches neither "ecm" nor
            // "icm". ECM and ICM both require the ECM mashup option. For example, IchAvailable
            // true with level "ICM" and option ECM gives ecmAllowed false and icmAllowed true.
            val serviceLevel = data.optString("IchServiceLevel")
            ecmAllowed = data.optBoolean("IchAvailable") &&
                    serviceLevel.equals("ecm", ignoreCase = true) && options.allowsECM &&
                    !options.noPhoneService
            icmAllowed = !ecmAllowed && data.optBoolean("IchAvailable")
                    && serviceLevel.equals("icm", ignoreCase = true) && options.allowsECM &&
                    !options.noPhoneService

            // BCM is the fallback when neither ECM nor ICM applies, and it also needs
            // settings.subscribed.
            bcmAllowed = !ecmAllowed && !icmAllowed && settings.subscribed && !options.noPhoneService
            cpContacts = options.allowsContactsIntegration
            videoAllowed = options.allowsVideoCall
            // Call jump needs both the server's IctAllowed flag and the CJ option.
            callJumpAllowed = data.optBoolean("IctAllowed") &&
                    options.allowsCallJump
            imAllowed = options.allowsIM
            groupImAllowed = options.allowsGroupIM
            // SMS is allowed if the mashup options include SMS
            // and the noPhoneService option didn't prohibit it.
            smsAllowed = options.allowsSms && !options.noPhoneService

            if (options.allowsSms && options.noPhoneService) {
                logger.info("COS noPhoneService received with SMS. Disabling SMS.")
            }

            // The comparison uses the raw options, not smsAllowed. noPhoneService alone therefore
            // never triggers a reset. Any difference in IM, GroupIM or SMS against the stored chat
            // preferences resets the IM-enabled state.
            val chatPrefs = get<ChatPreferences>()

            if (options.allowsIM != chatPrefs.isImEnabled()
                || options.allowsGroupIM != chatPrefs.isGroupImAllowed()
                || options.allowsSms != chatPrefs.isIntegratedSmsEnabled()
            ) {
                logger.info("IM support may have changed")
                chatPrefs.resetImEnabled()
            }

            // Network call history needs the server flag, no LCH option and no noPhoneService. LCH
            // therefore switches to local history rather than adding to network history.
            callLogAllowed = data.optBoolean("CallLogEnabled") &&
                    !options.useLocalCallHistory && !options.noPhoneService
            if (options.useLocalCallHistory && options.noPhoneService) {
                logger.info("COS noPhoneService received with LCH. Disabling LCH.")
            }

            callTransferAllowed = options.allowsCallTransfer

            callHoldAllowed = options.allowsCallHold

            threeWayCallingAllowed = options.allowsThreeWayCalling

            // VoIP is on unless noVOIP or noPhoneService was listed. The log below fires when only
            // noPhoneService turned it off.
            voipAllowed = !options.noVoip && !options.noPhoneService
            if (!options.noVoip && options.noPhoneService) {
                logger.info("COS noPhoneService received but not NoVoIP. Disabling VoIP.")
            }

            nativeVoiceAllowed = options.nativeVoice && !options.noPhoneService
            if (options.nativeVoice && options.noPhoneService) {
                logger.info("COS noPhoneService received with NativeVoice. Disabling NativeVoice.")
            }

            // Reaching this branch means an Accession mashup exists, so the contacts tab is
            // allowed even with no options.
            cosAllowed = true
            noPhoneService = options.noPhoneService
            val noPhoneKey = "com.cysadex.cp.New_Horizon_Communications_1216.NoPhoneService"
            // With no stored value the default is false. The first parse that sees noPhoneService
            // true therefore counts as a change, while a first parse without it does nothing.
            val storedNoPhone = PreferenceStore2.getBoolean(noPhoneKey, false)
            if (storedNoPhone != noPhoneService) {
                // runBlocking holds the calling thread until every sync request has been issued,
                // before the new value is stored below.
                runBlocking {
                    val bgToRemove = contactCache.getContactsToRemove()
                    bgToRemove.forEach { settings.updateField(it) }
                }
                if (noPhoneService) {
                    logger.info("COS noPhoneService received. BG Contacts phone numbers will be deleted.")
                }
            }
            // Stored after the comparison, so the next parse compares against this result.
            PreferenceStore2.putBoolean(noPhoneKey, noPhoneService)
        } else {
            // With no Accession mashup, every feature flag that could be granted here is cleared.
            // networkAllowed stays true, noPhoneService stays false, and the stored SimCheck and
            // noPhoneService preferences are left unchanged.
            logger.info("Not found relevant mashup")
            callJumpAllowed = false
            cpContacts = false
            cosAllowed = false
            ecmAllowed = false
            icmAllowed = false
            bcmAllowed = false
            callLogAllowed = false
            clickToDialAllowed = false
            videoAllowed = false
            messagingAllowed = false
            voipAllowed = false
            imAllowed = false
            groupImAllowed = false
            smsAllowed = false
            callHoldAllowed = false
            callTransferAllowed = false
            threeWayCallingAllowed = false
            nativeVoiceAllowed = false
            // An empty Options makes the call-history label below read as off.
            options = Options()
        }

        // Missing means caching is allowed. The value is used only in the rebuilt RawCos.
        val vvmAllowCache = data.optBoolean("VvmAllowCache", true)

        // Defaults apply per missing key: 1000 contacts, 60 for message length, 20 and 1 for
        // password and PIN length bounds, and 0 for age.
        maxContacts = data.optInt("MaxNumContacts", 1000)
        val sttProfile = data.optString("SttProfileName")
        // True only for a non-empty profile name.
        sttAllowed = sttProfile != null && sttProfile.isNotEmpty()
        maxMsgLength = data.optInt("MaxMSGLength", 60)
        // Any non-zero time turns trashReadExpiry on, for example 30 gives true and a missing key
        // gives false.
        val trashReadExpiryTime = data.optInt("TrashReadExpiryTime", 0)
        AccountFormatter.describe(accountKey)
        trashReadExpiry = trashReadExpiryTime != 0
        maxPasswordLength = data.optInt("MaxPasswordLength", 20)
        minPasswordLength = data.optInt("MinPasswordLength", 1)
        maxPinLength = data.optInt("MaxPINLength", 20)
        minPinLength = data.optInt("MinPINLength", 1)

        maxPasswordAge = data.optInt("MaxPasswordAge", 0)

        // The channel is created only when the server sent a password length bound. opt returns
        // null for an absent key.
        if (ChannelManager.INSTANCE.isOreoOrLater()) {
            if (data.opt("MaxPasswordLength") != null ||
                data.opt("MinPasswordLength") != null) {
                ChannelManager.INSTANCE.createPasswordExpiredChannel(context)
            }
        }

        val maxAge = maxPasswordAge
        // Refreshing first means the stored age compared below is current. The block after it runs
        // only when the server's age differs from the stored one.
        passwordManager.refreshExpiry()
        if (passwordManager.prefs.getPasswordMaxAge() != maxAge) {
            val expiryLogger = PasswordExpiryChecker.log
            expiryLogger.info("Password expiry values have changed: MaxPasswordAge: $maxAge")
            passwordManager.prefs.putInt("PREFERENCE_MAX_AGE", maxAge)
            PasswordExpirationWorker.scheduleDailyExpiryCheck()
            // A second refresh, after storing the new age, makes daysLeft and expiryText reflect
            // it.
            passwordManager.refreshExpiry()
            val daysLeft = passwordManager.passwordDaysLeft
            // Int.MAX_VALUE from daysLeft is read as expiry being turned off.
            if (daysLeft == Int.MAX_VALUE) {
                expiryLogger.info("Password expiry not enabled in Class Of Service")
            } else {
                expiryLogger.info("Account password will expire in $daysLeft days. " +
                        "Expiry date: ${passwordManager.expiryText}")
            }
            expiryLogger.info("Has password expired: ${passwordManager.computePasswordExpired()}")
            // An expired password is reported to analytics, and the expired notification is shown
            // after it. Both happen only when the age changed.
            if (passwordManager.computePasswordExpired()) {
                passwordManager.get<AnalyticsTracker>().trackEvent("Password expired. " +
                        "User prevented from accessing their account")
            }
            passwordManager.showExpiredNotification()
        }

        // optInt without a fallback gives 0 for a missing key, the same as the strength minimums
        // below.
        pinMaxRepetition = data.optInt("PINStrengthMaxRepetition")
        passwordMinLetters = data.optInt("PasswordStrengthMinLetters", 0)
        passwordMinDigits = data.optInt("PasswordStrengthMinDigits", 0)
        passwordMinSpecChars = data.optInt("PasswordStrengthMinSpecChars", 0)

        // The constructor is positional, so the argument order must match RawCos. Push-to-cell,
        // the 10k-lines flag and the external line code come from the previous rawCos because the
        // JSON does not supply them. The result is not persisted until saveRawCos.
        rawCos = RawCos(messagingAllowed,
                        sttAllowed,
                        vvmAllowCache,
                        trashReadExpiry,
                        false,
                        bcmAllowed,
                        ecmAllowed,
                        icmAllowed,
                        clickToDialAllowed,
                        cosAllowed,
                        cpContacts,
                        voipAllowed,
                        nativeVoiceAllowed,
                        videoAllowed,
                        callLogAllowed,
                        imAllowed,
                        groupImAllowed,
                        smsAllowed,
                        callJumpAllowed,
                        rawCos.isPushToCellAllowed,
                        callTransferAllowed,
                        callHoldAllowed,
                        threeWayCallingAllowed,
                        standaloneMeeting,
                        rawCos.supportOver10kLines,
                        maxContacts,
                        maxMsgLength,
                        rawCos.externalLineCode)

        // Each label carries its own leading space or is empty, so the log reads, for example,
        // "COS allows: BCM IM VoIP MaxContacts=1000".
        val bcm = labelIf(bcmAllowed, " BCM")
        // Network history takes precedence in the label. Local is shown only when the LCH option
        // is set and network history is off.
        val callHistory = when {
            callLogAllowed -> " CallHistory(Network)"
            options.useLocalCallHistory -> " CallHistory(Local)"
            else -> ""
        }
        val callHold = labelIf(callHoldAllowed, " CallHold")
        val callJump = labelIf(callJumpAllowed, " CallJump")
        val callTransfer = labelIf(callTransferAllowed, " CallTransfer")
        val ctd = labelIf(clickToDialAllowed, " CTD")
        val cpContact = labelIf(cpContacts, " CP-Contacts")
        val ecm = labelIf(ecmAllowed, " ECM")
        val groupIm = labelIf(groupImAllowed, " GroupIM")
        val ichMsgCapture = labelIf(icmAllowed, " ICM")
        val im = labelIf(imAllowed, " IM")
        val meeting = labelIf(standaloneMeeting, " Meeting")
        val nativeVoice = labelIf(nativeVoiceAllowed, " NativeVoice")
        val noPhoneSvc = labelIf(noPhoneService, " NoPhoneService")
        val sms = labelIf(smsAllowed, " SMS")
        val threeWay = labelIf(threeWayCallingAllowed, " ThreeWayCalling")
        val video = labelIf(videoAllowed, " Video")
        val voip = labelIf(voipAllowed, " VoIP")
        val vm = labelIf(messagingAllowed, " VM")
        val vmCaching = labelIf(rawCos.isMessageCachingAllowed, " VM-caching")
        val vmFaxes = labelIf(rawCos.isFaxesAllowed, " VM-faxes")
        val vmTranscription = labelIf(sttAllowed, " VM-transcription")
        val vmTrash = labelIf(trashReadExpiry, " VM-trash")
        val maxCont = maxContacts

        logger.info("COS allows:$bcm$callHistory$callHold$callJump" +
                "$callTransfer$ctd$cpContact$ecm$groupIm$ichMsgCapture" +
                "$im$meeting$nativeVoice$noPhoneSvc$sms$threeWay$video" +
                "$voip$vm$vmCaching$vmFaxes$vmTranscription$vmTrash" +
                " MaxContacts=$maxCont")
    }

    /**
     * Throws when none of the listed grants holds. VoIP, IM, video or SMS alone do not make the
     * app usable.
     */
    @Throws(NotAllowedException::class)
    override fun validate() {
        // A meeting-only subscription counts only when branding enables meetings. With meetings
        // disabled and nothing else, the check throws.
        if (!(this.messagingAllowed
                    || this.clickToDialAllowed
                    || this.cosAllowed
                    || this.ecmAllowed
                    || this.icmAllowed
                    || this.bcmAllowed
                    || this.cpContacts
                    || (this.standaloneMeeting && get<BrandingUtils>().isMeetingsEnabled()))) {
            logger.warn("User not allowed to use app")
            throw NotAllowedException()
        } else {
            logger.info("Validated COS data - app is allowed")
        }
    }

    /**
     * Reflects the last parse or the stored RawCos, whichever came last.
     */
    fun isStandaloneMeeting(): Boolean = standaloneMeeting

    /**
     * Stays false until a parse, because init does not restore it.
     */
    fun isNetworkAllowed(): Boolean = networkAllowed

    /**
     * Writes the in-memory rawCos through the repository. Called before parseJson, it writes back
     * the value read at construction.
     */
    fun saveRawCos(values: ContentValues) {
        logger.info("Write RawCos into database: $rawCos")
        rawCosLazy.value.setRawCos(rawCos)
    }

    /**
     * Returns the label or an empty string, so the summary log needs no separators.
     */
    fun labelIf(shouldLabel: Boolean, label: String): String {
        return if (shouldLabel) label else ""
    }

    /**
     * Every flag starts false. parseJson sets only those named in the mashup, or the bracketless
     * defaults.
     */
    data class Options(
        var allowsVideoCall: Boolean = false,
        var allowsCallJump: Boolean = false,
        var allowsContactsIntegration: Boolean = false,
        var allowsPhoneRemote: Boolean = false,
        var allowsECM: Boolean = false,
        var allowsVoicemail: Boolean = false,
        var allowsIM: Boolean = false,
        var allowsGroupIM: Boolean = false,
        var allowsSms: Boolean = false,
        var allowsCallHold: Boolean = false,
        var allowsCallTransfer: Boolean = false,
        var allowsThreeWayCalling: Boolean = false,
        var noVoip: Boolean = false,
        var nativeVoice: Boolean = false,
        var noPhoneService: Boolean = false,
        var useLocalCallHistory: Boolean = false
    ) {
        /**
         * Whole-token, case-insensitive equality: "vid" matches "Vid", while "Video" does not.
         */
        fun matchesOption(expectedOption: String, actualOption: String): Boolean =
                expectedOption.equals(actualOption, ignoreCase = true)
    }

    /** The mailbox whose class of service this is. */
    private val accountKey: String = siParameters.mailboxNumber

    /** Logs which account a class of service was read for, with the number hashed. */
    object AccountFormatter {
        /**
         * In the shown code this runs once per parseJson call, using the companion logger of the
         * outer class.
         */
        fun describe(accountKey: String) {
            logger.info("Class of service read for " + PiiRedactor.instance.hash(accountKey))
        }
    }

    /**
     * The contact syncs to run again when the phone service flag flips: the business group (BG)
     * contacts, whose phone numbers go or come back with it.
     */
    private fun ContactCache.getContactsToRemove(): List<Long> = listOf(0x800000L or 0x1000000L)

    /** Asks the mailbox's sync threads for the given contacts sync. */
    private fun BcmSubscriber.updateField(syncFlags: Long) {
        // parseJson calls this once for each value from getContactsToRemove. That gives a single
        // combined value, so a flip of noPhoneService issues one sync request.
        context.dialer.requestSync(syncFlags)
    }

    companion object {
        /**
         * A single logger shared by all instances. Being in the companion object lets the nested
         * AccountFormatter object use it too.
         */
        val logger: AppLog2 = AppLog2(ClassOfService::class.java)
    }
}
