/*
 * Holds one set of SIP, IM and CRM provisioning settings as plain mutable fields, plus a password
 * that is never stored on the object. setPassword writes it to an EncryptedPreferences resolved
 * through Koin, and getPassword reads it back from the same key. toString gives a multi-line
 * summary in which user names pass through PiiRedactor and the transport number becomes a name.
 * The file-level opt-in covers the use of Koin's scopeRegistry in the password methods.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.pjsip

import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import max.CRMService
import max.EncryptedPreferences
import org.koin.core.component.KoinComponent
import max.PiiRedactor
import max.PpsConfigParser
import org.koin.core.component.KoinScopeComponent

/**
 * Serializable covers only the fields, so a serialized copy carries no password. KoinComponent
 * supplies the getKoin() used for the password lookup.
 */
class PPSData : Serializable, KoinComponent {
    /**
     * Compare with the SIP_TRANSPORT_* constants in the companion; for example, 2 is printed by
     * toString through PpsConfigParser.transportName.
     */
    var sipTransport: Int = 0
    var domain: String? = null
    var userName: String? = null
    var authUserName: String? = null
    /**
     * The array and list fields default to empty rather than null, so the code can iterate them
     * and toString can format them without null checks.
     */
    var outboundProxy: Array<String> = arrayOf()
    var registerTimeout: Int = 0
    var useSRTP: Boolean = false
    var addSecurityXHeaders: Boolean = false
    var metaQREnabled: Boolean = false
    var refreshURL: String? = null
    var ppsRefreshTime: Int = 0
    var userCanSetAllowCellVoip: Boolean = false
    var allowCellVoip: Boolean = false
    var userCanSetPrimaryPhone: Boolean = false
    var primaryPhoneSetting: Boolean = false
    var wifiCodecs: Array<String> = arrayOf()
    var cellCodecs: Array<String> = arrayOf()
    var nativeNumbers: List<String> = ArrayList()
    var nativeNumberRegexes: List<String> = ArrayList()
    var imDomain: String? = null
    var imProvisioningMethod: String? = null
    var imDomainSslPins: String? = null
    var imEnforceDomain: Boolean = false
    var autoProvBgIm: Boolean = false
    var sasAnalytics: Boolean = false
    var sendDeclineOnCallRejection: Boolean = false

    /** How redirections should be displayed to the user */
    var redirectionToDisplay = RedirectionMode.NONE

    /** CRM services data */
    var crmServices: Array<CRMService> = arrayOf()

    /**
     * rxLoss and txLoss are left out of toString, as is imDomainSslPins.
     */
    var rxLoss: Int = 0
    var txLoss: Int = 0

    var requirePasswordByDefaultForScheduledMeetings = false

    /** The SIP password is held in the encrypted preferences, not in this object. */
    private fun getPassword(): String {
        val component: KoinComponent = this
        // A KoinScopeComponent resolves EncryptedPreferences from its own scope, anything else from the
        // Koin root scope; setPassword uses the same rule so both read and write the same store.
        val scope = if (component is KoinScopeComponent) component.scope else getKoin().scopeRegistry.rootScope
        return (scope.get(EncryptedPreferences::class, null, null) as EncryptedPreferences).getValue("sippassword")
    }

    /**
     * Writes under the same "sippassword" key that getPassword reads, so a later read returns this
     * value.
     */
    fun setPassword(password: String) {
        val component: KoinComponent = this
        val scope = if (component is KoinScopeComponent) component.scope else getKoin().scopeRegistry.rootScope
        (scope.get(EncryptedPreferences::class, null, null) as EncryptedPreferences).putValue("sippassword", password)
    }

    /**
     * Only userName is checked: null or "" gives false, and "alice" gives true even when domain is
     * null.
     */
    fun isValid():Boolean = (userName?.isNotEmpty() ?: false)

    enum class RedirectionMode {
        NONE, FIRST, LATEST
    }

    /**
     * The leading newline puts every field on its own indented line after whatever text the caller
     * prefixes. Arrays.toString prints the array contents, which an array's own toString would
     * not.
     */
    override fun toString(): String {
        return "\n    domain=$domain"             +
               "\n    outboundProxy=${Arrays.toString(outboundProxy)}"         +
               "\n    userName=${PiiRedactor.instance.hash(userName)}"            +
               "\n    authUserName=${PiiRedactor.instance.hash(authUserName)}"        +
               "\n    sipTransport=${PpsConfigParser.transportName(sipTransport)}"        +
               "\n    registerTimeout=$registerTimeout"    +
               "\n    metaQREnabled=$metaQREnabled"        +
               "\n    ppsRefreshTime=$ppsRefreshTime"      +
               "\n    userCanSetAllowCellVoip=$userCanSetAllowCellVoip"   +
               "\n    allowCellVoip=$allowCellVoip"        +
               "\n    userCanSetPrimaryPhone=$userCanSetPrimaryPhone"   +
               "\n    primaryPhoneSetting=$primaryPhoneSetting"     +
               "\n    wifiCodecs=${Arrays.toString(wifiCodecs)}"         +
               "\n    cellCodecs=${Arrays.toString(cellCodecs)}"         +
               "\n    nativeNumbers=$nativeNumbers"        +
               "\n    nativeNumberRegexes=$nativeNumberRegexes"  +
               "\n    refreshURL=$refreshURL"        +
               "\n    imProvisioningMethod=$imProvisioningMethod" +
               "\n    imDomain=$imDomain"            +
               "\n    imEnforceDomain=$imEnforceDomain"        +
               "\n    autoProvBgIm=$autoProvBgIm"       +
               "\n    sasAnalytics=$sasAnalytics" +
               "\n    sendDeclineOnCallRejection=$sendDeclineOnCallRejection"   +
               "\n    redirectionToDisplay=$redirectionToDisplay" +
               "\n    useSRTP=$useSRTP"        +
               "\n    addSecurityXHeaders=$addSecurityXHeaders"        +
               "\n    crmServices=${Arrays.toString(crmServices)}"         +
               "\n    requirePasswordByDefaultForScheduledMeetings=$requirePasswordByDefaultForScheduledMeetings"
    }

    /**
     * The transport constants are the values sipTransport is compared against.
     */
    companion object {
        const val SIP_TRANSPORT_UDP = 0
        const val SIP_TRANSPORT_TCP = 1
        const val SIP_TRANSPORT_TLS = 2

        const val VIDEO_CODEC = "h264_unified"
    }
}
