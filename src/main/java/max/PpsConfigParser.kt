/*
 * Turns a provisioning XML reply, read line by line from a reader, into a PPSData object for the
 * SIP client. parse splits the input at an extension marker line. It runs XPath queries on the
 * first part for account, IM, call-service, network and media settings, and reads the auth user
 * name from the second part when there is one. The helper methods parse codec lists, CRM services,
 * refresh and register times and transport names, and all of them share one XPath instance. Once
 * the server values are read, feature flags and the lack of a front camera can rewrite codec order
 * and some call settings.
 */
package max

import android.content.Context
import android.webkit.URLUtil
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.pjsip.PPSData
import java.io.BufferedReader
import java.io.StringReader
import java.util.regex.Pattern
import javax.xml.xpath.XPath
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.InputSource

internal class PpsConfigParser {

    companion object {

        private val log = AppLog2(PpsConfigParser::class.java)

        /**
         * Maps the numeric codes produced by parseSipTransport back to names, and any other code
         * gives an empty string. Because "TLS_secure" also parses to 2, it comes back as "TLS".
         */
        fun transportName(ppsTransport: Int): String {
            return when (ppsTransport) {
                2 -> "TLS"
                1 -> "TCP"
                0 -> "UDP"
                else -> ""
            }
        }

        /** Moves [codec] to the front of [codecs] when [enabled], otherwise removes it. */
        private fun withCodecPriority(codec: String, codecs: Array<String>?, enabled: Boolean): Array<String> {
            // A null array counts as empty, so the result is never null, and the caller's array is
            // copied rather than changed.
            val codecList = codecs?.toCollection(ArrayList()) ?: arrayListOf()
            // ArrayList.remove drops only the first match. Example: ["A","G711a","B"] gives
            // ["G711a","A","B"] when enabled and ["A","B"] when not.
            codecList.remove(codec)
            if (enabled) {
                codecList.add(0, codec)
            }
            return codecList.toTypedArray()
        }
    }

    /**
     * Every method of one parser instance evaluates through this single XPath object.
     */
    private val xPath: XPath = XPathFactory.newInstance().newXPath()

    /**
     * Collects each crmService element under user/ucIntegration anywhere in the document. An entry
     * whose url fails URLUtil.isValidUrl is logged and skipped, so the array can be shorter than
     * the element count, or empty. A missing name element gives an empty string rather than null,
     * because a string-valued XPath returns "" for no match.
     */
    fun parseCrmServices(info: Node): Array<CRMService> {
        val crmServicesList = xPath.evaluate("//user/ucIntegration/crmService",
                info, XPathConstants.NODESET) as? NodeList ?: return emptyArray<CRMService>()
        val outLs = mutableListOf<CRMService>()
        for (crmServiceIndex in 0 until crmServicesList.length) {
            val crmService = crmServicesList.item(crmServiceIndex)
            val id = xPath.evaluate("@id", crmService) ?: continue
            val url = xPath.evaluate("url", crmService) ?: continue
            val name = xPath.evaluate("name", crmService)
            if (URLUtil.isValidUrl(url)) {
                outLs.add(CRMService(id, name, url))
            } else {
                log.logLifecycle("CRM service configured with invalid URL ($url), ignoring")
            }
        }
        return outLs.toTypedArray()
    }

    /**
     * Reads the codecListAudio/codec children of the given node when wifi is true and the
     * codecListVideo/codec children when it is false, and returns their text in ascending order of
     * the integer priority attribute. Example: A with priority 2 and B with priority 1 give [B,
     * A]. Codecs that share a priority keep their XML order within that priority.
     */
    fun parseCodecList(network: Node, wifi: Boolean): Array<String> {
        val mediaNodeName = if (wifi) "codecListAudio/codec" else "codecListVideo/codec"
        val codecList = xPath.evaluate(mediaNodeName, network, XPathConstants.NODESET) as? NodeList ?: return emptyArray()
        // A sorted map keeps its keys ascending, and walking those keys below produces the output
        // order.
        val codecListItems = sortedMapOf<Int, MutableList<String>>()
        for (codecIndex in 0 until codecList.length) {
            val codec = codecList.item(codecIndex)
            try {
                val priorityNode = codec.attributes.getNamedItem("priority")
                        ?: throw IllegalArgumentException("No priority attribute found for codec element in PPS XML")
                val priority = priorityNode.nodeValue.toInt()
                if (codecListItems.containsKey(priority)) {
                    log.warn("Multiple ${codec.nodeName} codecs found with priority $priority")
                    codecListItems[priority]!!.add(codec.textContent)
                } else {
                    codecListItems[priority] = arrayListOf(codec.textContent)
                }
            } catch (ex: Exception) {
                // A codec with no priority attribute, or with a non-integer one, is keyed by its
                // position in the list instead, in the same map as real priorities. For example, a
                // bad codec at index 0 sorts ahead of a codec with priority 1.
                log.warn("Couldn't order codecs by priority, using order from XML: $ex")
                codecListItems.getOrPut(codecIndex) { arrayListOf() }.add(codec.textContent)
            }
        }
        val outLs = ArrayList<String>(codecList.length)
        for (priorityItem in codecListItems.keys) {
            for (name in codecListItems[priorityItem]!!) {
                outLs.add(name)
            }
        }
        return outLs.toTypedArray()
    }

    /**
     * A missing regRefresh element gives an empty string, which parseInt rejects, so the default
     * is returned. Only NumberFormatException is caught here.
     */
    fun parseRegisterRefresh(info: Node): Int {
        try {
            val regRefreshString = xPath.evaluate("//network/regRefresh", info)
            return Integer.parseInt(regRefreshString)
        } catch (ex: NumberFormatException) {
            log.warn("Couldn't get Reg Refresh from SIP PS data, using default: $ex")
            return 600 // value in seconds
        }
    }

    /**
     * Parse the PPS XML. The server may send a second XML snippet after an
     * `<!--Extension-->` line; if present, the auth user name is read from it.
     */
    @Throws(ContextException::class)
    fun parse(context: Context, data: BufferedReader, configType: SipConfig): PPSData {
        val result = PPSData()
        var line: String?
        val authxml = StringBuilder() // XML before the extension marker
        val mainxml = StringBuilder() // XML after the extension marker
        var declPassed = false
        // Every line is read and concatenated with no separator. Lines up to and including the
        // marker go to authxml and later lines go to mainxml, so mainxml stays empty when there is
        // no marker.
        line = data.readLine()
        while (line != null) {
            if (declPassed) {
                mainxml.append(line)
            } else {
                authxml.append(line)
            }
            // The marker test comes after the append, so the marker line itself stays in the first
            // buffer.
            if (line == "<!--Extension-->") {
                declPassed = true
            }
            line = data.readLine()
        }

        try {
            // Parses the first buffer and takes its first phoneConfig element. If there is none,
            // the cast to Node fails and the generic handler at the end turns that into an
            // InternalError.
            val main = xPath.evaluate("//phoneConfig", InputSource(StringReader(authxml.toString())), XPathConstants.NODE) as Node
            // Anything other than the exact string "true", including a missing attribute, counts
            // as a failed retrieval, and throwRetrievalError never returns.
            if ("true" != xPath.evaluate("@configRetrievalSucceeded", main)) {
                val reason = xPath.evaluate("/phoneConfig/reason", main)
                throwRetrievalError(context, reason)
            }
            // A path starting with // searches the whole document that main belongs to, not only
            // the nodes below main.
            val refreshTimeValue = xPath.evaluate("//provisioning/refreshTimeValue", main)
            // The refresh time is required: without it, parsing stops with FailedGet and no
            // PPSData is returned.
            if (refreshTimeValue == null || refreshTimeValue.isEmpty()) {
                log.warn("Missing refresh time")
                throw ContextException(context, InternalErrorType.FailedGet, null)
            }
            result.ppsRefreshTime = parseRefreshTime(refreshTimeValue)
            result.refreshURL = xPath.evaluate("//provisioning/refreshURL", main)
            // The user may change this setting unless forceUseServerValue is exactly "true". The
            // value itself is compared without regard to case.
            result.userCanSetAllowCellVoip = "true" != xPath.evaluate("//user/callServices/allowCellVoip/@forceUseServerValue", main)
            result.allowCellVoip = "true".equals(xPath.evaluate("//user/callServices/allowCellVoip", main), ignoreCase = true)
            result.metaQREnabled = "true".equals(xPath.evaluate("//media/enableMetaQR", main), ignoreCase = true)
            result.imEnforceDomain = "true".equals(xPath.evaluate("//user/imServices/imEnforceDomain", main), ignoreCase = true)
            result.imProvisioningMethod = xPath.evaluate("//user/imServices/imProvisioningMethod", main)
            // An absent or empty method falls back to Manual.
            if (result.imProvisioningMethod == null || result.imProvisioningMethod!!.isEmpty()) {
                result.imProvisioningMethod = "Manual"
            }

            result.imDomain = xPath.evaluate("//user/imServices/imDomain", main)
            result.imDomainSslPins = xPath.evaluate("//user/imServices/imDomainSslPins", main)
            // This setting defaults to on, and only the exact value "false" turns it off.
            result.autoProvBgIm = "false" != xPath.evaluate("//user/imServices/autoProvBgIm", main)
            result.crmServices = parseCrmServices(main)
            // Whitespace and control characters are trimmed from both ends before the
            // case-insensitive comparison.
            result.sasAnalytics = "true".equals(xPath.evaluate("//analytics/sendSasAnalytics", main)?.trim { it <= ' ' }, ignoreCase = true)
            result.domain = configType.getDomain(xPath, main)

            // keep only proxies that form a valid URL
            val proxies = configType.getOutboundProxy(xPath, main).split(";").toTypedArray()
            val validProxies = ArrayList<String>(proxies.size)
            for (proxy in proxies) {
                try {
                    "https://$proxy".toHttpUrl()
                    validProxies.add(proxy)
                } catch (e: IllegalArgumentException) {
                    log.warn("Received bad URL from PPS: $proxy")
                }
                result.outboundProxy = validProxies.toTypedArray()
            }

            result.userName = configType.getUsername(xPath, main)
            result.setPassword(configType.getSipPassword(xPath, main))
            // When the second part exists, it is parsed as a separate document and must also
            // contain a phoneConfig element. The resulting user name is logged only as a hash.
            if (mainxml.isNotEmpty()) {
                val mainElm = xPath.evaluate("//phoneConfig", InputSource(StringReader(mainxml.toString())), XPathConstants.NODE) as Node
                result.authUserName = configType.getAuthUsername(xPath, mainElm)
                log.info("Received authUsername in separate XML file, authUsername = ${PiiRedactor.instance.hash(result.authUserName)}")
            } else {
                result.authUserName = configType.getAuthUsername(xPath, main)
                log.info("Didn't receive separate xml with authUsername, authUsername = ${PiiRedactor.instance.hash(result.authUserName)}")
            }

            result.sipTransport = parseSipTransport(xPath.evaluate("//network/sipTransport", main))
            result.registerTimeout = parseRegisterRefresh(main)
            result.addSecurityXHeaders = "true".equals(xPath.evaluate("//network/addSecurityXHeaders", main), ignoreCase = true)

            // wifi codecs
            var mediaElm = xPath.evaluate(
                "//media/codecListWifi",
                main,
                XPathConstants.NODE
            ) as? Node
            // Audio codecs form the base list, then each video codec is moved to the front in
            // turn. Video codecs therefore end up ahead of the audio ones, in reverse priority
            // order. Example: audio [G711u, G711a] and video [v1, v2] give [v2, v1, G711u, G711a].
            if (mediaElm != null) {
                result.wifiCodecs = parseCodecList(mediaElm, wifi = true)

                val priorityForcedCodecList = parseCodecList(mediaElm, wifi = false)
                for (priorityForcedCodec in priorityForcedCodecList) {
                    result.wifiCodecs = withCodecPriority(
                        priorityForcedCodec, result.wifiCodecs, true
                    )
                }
            }

            // The cell list is built the same way as the wifi list, from the codecListCell node.
            mediaElm = xPath.evaluate("//media/codecListCell", main, XPathConstants.NODE) as? Node
            if (mediaElm != null) {
                result.cellCodecs = parseCodecList(mediaElm, wifi = true)

                val priorityForcedCodecList = parseCodecList(mediaElm, wifi = false)
                for (priorityForcedCodec in priorityForcedCodecList) {
                    result.cellCodecs = withCodecPriority(
                        priorityForcedCodec, result.cellCodecs, true
                    )
                }
            }
            result.useSRTP = "true".equals(xPath.evaluate("//media/enableAudioSRTP", main), ignoreCase = true)

            // native number
            val nativeNumberXML = xPath.evaluate("//user/callServices/numbersRequiringLocationInfo", main)
            val regexPattern = Pattern.compile("regex=\"(.+)\"")
            val spacePattern = Pattern.compile(" ")
            // remove spaces before splitting into numbers
            val nativeNumberNoSpace = spacePattern.matcher(nativeNumberXML).replaceAll("")
            // Entries written as regex="..." go to nativeNumberRegexes. Every other entry,
            // including an empty one, goes to nativeNumbers.
            for (number in nativeNumberNoSpace.split(";")) {
                val m = regexPattern.matcher(number)
                // The casts require PPSData to expose mutable lists. A ClassCastException here
                // would be reported as an InternalError by the handler at the end.
                if (m.matches()) {
                    (result.nativeNumberRegexes as MutableList).add(m.group(1)!!)
                    continue
                }
                (result.nativeNumbers as MutableList).add(number)
            }

            // This follows the same pattern as allowCellVoip, except that here the value must be
            // exactly lowercase "true".
            result.userCanSetPrimaryPhone = "true" != xPath.evaluate("//user/callServices/coLocatedClient/@forceUseServerValue", main)
            result.primaryPhoneSetting = "true" == xPath.evaluate("//user/callServices/coLocatedClient", main)
            result.sendDeclineOnCallRejection = "true".equals(xPath.evaluate("//user/callServices/sendDeclineOnCallRejection", main), ignoreCase = true)
            val rsCallRedirect = Pair(
                    xPath.evaluate("//user/callServices/displayCallRedirection", main),
                    xPath.evaluate("//user/callServices/useLatestRedirection", main))

            // Pairs compare by value. Redirection shows the latest redirect when both values are
            // "true" and the first redirect when only the display value is "true". Any other
            // combination, including other capitalization, gives NONE.
            result.redirectionToDisplay =
                when (rsCallRedirect) {
                    Pair("true", "true") -> PPSData.RedirectionMode.LATEST
                    Pair("true", "false") -> PPSData.RedirectionMode.FIRST
                    else -> PPSData.RedirectionMode.NONE
                }

            result.requirePasswordByDefaultForScheduledMeetings =
                "true" == xPath.evaluate("//user/ucIntegration/meetingSettings/meetingPasswordRequiredByDefault", main)

            // SRTP and MetaQR cannot both be enabled
            if (result.useSRTP && result.metaQREnabled) {
                // The check runs once both values are final from the server, and none of the
                // overrides below change either of them.
                log.warn("Both SRTP and MetaQR are enabled.  Disabling MetaQR")
                result.metaQREnabled = false
            }

            // provisioning overrides from feature flags
            if (FeatureFlag.PROV_OVERRIDES_ENABLED.booleanValue) {
                log.info("Use provisioning overrides")

                // codecs
                var sipCodecName = "G711a"
                // G711a and G711u share the G711 flag. Each enabled codec is moved to the front,
                // so the last enabled codec in this sequence ends up first: with all flags on,
                // both lists start h264_unified, SILK/16000, SILK/8000, G711u, G711a. A disabled
                // codec is removed from both lists.
                var enabled = FeatureFlag.G711.booleanValue
                result.wifiCodecs = withCodecPriority(
                    sipCodecName, result.wifiCodecs, enabled
                )
                result.cellCodecs = withCodecPriority(
                    sipCodecName, result.cellCodecs, enabled
                )

                sipCodecName = "G711u"
                result.wifiCodecs = withCodecPriority(
                    sipCodecName, result.wifiCodecs, enabled
                )
                result.cellCodecs = withCodecPriority(
                    sipCodecName, result.cellCodecs, enabled
                )

                sipCodecName = "SILK/8000"
                enabled = FeatureFlag.SILK_NB.booleanValue
                result.wifiCodecs = withCodecPriority(
                    sipCodecName, result.wifiCodecs, enabled
                )
                result.cellCodecs = withCodecPriority(
                    sipCodecName, result.cellCodecs, enabled
                )

                sipCodecName = "SILK/16000"
                enabled = FeatureFlag.SILK_WB.booleanValue
                result.wifiCodecs = withCodecPriority(
                    sipCodecName, result.wifiCodecs, enabled
                )
                result.cellCodecs = withCodecPriority(
                    sipCodecName, result.cellCodecs, enabled
                )

                sipCodecName = "h264_unified"
                enabled = FeatureFlag.VIDEO.booleanValue
                result.wifiCodecs = withCodecPriority(
                    sipCodecName, result.wifiCodecs, enabled
                )
                result.cellCodecs = withCodecPriority(
                    sipCodecName, result.cellCodecs, enabled
                )

                // The overrides also set cell VoIP and the primary-phone setting to their flag
                // values and lock both against user change.
                result.userCanSetAllowCellVoip = false
                result.allowCellVoip = FeatureFlag.THREEG_CALLS.booleanValue
                result.userCanSetPrimaryPhone = false
                result.primaryPhoneSetting = FeatureFlag.PRIMARY_PHONE.booleanValue
            }

            // custom voice quality settings
            if (FeatureFlag.VOICE_QUALITY_OVERRIDES_ENABLED.booleanValue) {
                log.info("Use voice quality overrides")
                // The loss values are set only when this flag is on; otherwise this method leaves
                // these fields alone.
                result.txLoss = FeatureFlag.TX_LOSS.intValue
                result.rxLoss = FeatureFlag.RX_LOSS.intValue
            }

            // This runs after the overrides, so H264 is dropped when there is no front camera,
            // even if the video flag enabled it.
            if (!CameraUtils.hasFrontCamera()) {
                result.wifiCodecs = withCodecPriority(
                    // if there's no front camera, remove H264
                    "h264_unified", result.wifiCodecs, false
                )
                result.cellCodecs = withCodecPriority(
                    "h264_unified", result.cellCodecs, false
                )
            }
        } catch (e: ContextException) {
            // ContextExceptions from the retrieval check or the missing refresh time are rethrown
            // unchanged, so their error type is kept.
            log.errorWithThrowable("PPSRetrievalException getting PPS data", e)
            throw e
        } catch (e: Exception) {
            // Any other failure, such as malformed XML, a missing phoneConfig element or a refresh
            // time that can't be parsed, is reported as InternalError.
            log.error("Error parsing PPS data ${e.message} $e")
            throw ContextException(context, InternalErrorType.InternalError, null)
        }

        return result
    }

    /**
     * The server's reason is matched exactly against the InternalErrorType constant names. A known
     * name becomes that error type; anything else becomes the localized server-error message with
     * the reason appended. Both paths throw.
     */
    fun throwRetrievalError(context: Context, reason: String): Nothing {
        log.error("Unable to retrieve data $reason")
        val iet = try {
            InternalErrorType.valueOf(reason)
        } catch (exception: IllegalArgumentException) {
            throw ContextException(context, null, context.getString(R.string.ERROR_SERVER_ERROR) + ": " + reason)
        }
        throw ContextException(context, iet, null)
    }

    /**
     * Combines the first three colon-separated fields in base 60, as for hours:minutes:seconds, so
     * "01:02:03" gives (1*60+2)*60+3 = 3723. Fewer than three fields throws an index exception,
     * extra fields are ignored, and a non-numeric field throws NumberFormatException.
     */
    fun parseRefreshTime(refreshTime: String): Int {
        val rawTimes = refreshTime.split(":").toTypedArray()
        var times = 0
        var rawTimeIndex = 0
        // The post-increment makes the body run three times, with rawTimeIndex - 1 taking the
        // values 0, 1 and 2.
        while (rawTimeIndex++ <= 2) {
            times = times * 60 + Integer.parseInt(rawTimes[rawTimeIndex - 1])
        }
        return times
    }

    // 0 = UDP, 1 = TCP, 2 = TLS
    fun parseSipTransport(sipTransport: String?): Int {
        return when (sipTransport) {
            "TCP" -> 1
            "TLS" -> 2
            "TLS_secure" -> 2
            else -> 0
        }
    }

}
