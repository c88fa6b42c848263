/*
 * Lists the main-screen tabs. Each tab has a title resource, an optional icon (0 when none is
 * given) and optional analytics parameter names. isTabEnabled fetches settings through Koin on
 * every call, so the answer follows the current settings instead of a cached value.
 * adapterTitleResId passes the default title through ResourceVariants each time it is read.
 * createFactory returns PresenceFilter.FILTER_0 unless a tab overrides it. resolveDefaultTab picks
 * the starting tab: the branded key first, then a fixed fallback order.
 */
package com.cysadex.global.frontend

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.AppLog2
import max.BrandingUtils
import max.CallbackAdapter
import max.CosSettings
import max.DownloadManager
import max.ChatPreferences
import max.PresenceFilter
import max.ResourceVariants
import max.TabFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Tabs of the main screen, each with its own check for whether it is enabled.
 */
enum class MainTab (
    @StringRes val defaultAdapterTitleResId: Int,
    @DrawableRes val defaultIconResId: Int = 0,
    val analyticsParams: AnalyticParams? = null) : KoinComponent {

    CONTACTS (
        defaultAdapterTitleResId = R.string.contacts_tab_title,
        defaultIconResId = R.drawable.tab_contacts,
        AnalyticParams(
                timeParam = "Contacts display duration ms",
                countParam = "Contacts count")
    )
    {
        override fun isTabEnabled(): Boolean = get<CosSettings>().isContactsTabAllowed
    },

    DIALER (
        defaultAdapterTitleResId = R.string.dialer_tab_title,
        defaultIconResId = R.drawable.tab_phone)
    {
        override fun isTabEnabled(): Boolean
        {
            val cos = get<CosSettings>()
            val videoCallCos = cos.isVideoCallAllowed
            val voipCos = cos.isVoipAllowed
            val nativeVoice = cos.isNativeVoiceEnabled
            // Any one of VoIP, native voice or video calling enables the dialer.
            return voipCos || nativeVoice || videoCallCos
        }
    },

    CHAT (
        defaultAdapterTitleResId = R.string.chats_title,
        defaultIconResId = R.drawable.tab_chat,
        AnalyticParams(
            timeParam = "Chats display duration ms",
            countParam = "Chats count")
    )
    {
        override fun isTabEnabled(): Boolean = get<ChatPreferences>().determineImEnabled()
    },

    MEETINGS (
        defaultAdapterTitleResId = R.string.meetings_activity_title,
        defaultIconResId = R.drawable.tab_meetings)
    {
        // Both the branding flag and the meeting setting must be true; either one false hides the
        // tab.
        override fun isTabEnabled() = get<BrandingUtils>().isMeetingsBranded &&
                get<CosSettings>().isMeetingAllowed
    },

    CALLLOG (
        defaultAdapterTitleResId = R.string.call_log_tab_title,
        defaultIconResId = R.drawable.tab_history,
        AnalyticParams(
            timeParam = "Call logs display duration ms",
            countParam = "Call logs count")
    )
    {
        // Ignores the DownloadManager argument and wraps the tab itself, whereas INBOX wraps the
        // DownloadManager.
        override fun createFactory(factory: DownloadManager): TabFactory =
                CallbackAdapter(this)

        override fun isTabEnabled(): Boolean {
            val cos = get<CosSettings>()
            val voiceCos = cos.isNativeVoiceAllowed
            val voipCos = cos.isVoipAllowed
            val videoCallCos = cos.isVideoCallAllowed
            // The tab needs call-log branding plus at least one calling setting. For example,
            // branding true with voice, VoIP and video all false gives false.
            return get<BrandingUtils>().isCallLogsBranded &&
                    (voiceCos || voipCos || videoCallCos)
        }
    },

    INBOX (
        defaultAdapterTitleResId = R.string.voicemail_tab_title,
        defaultIconResId = R.drawable.tab_voicemail,
        AnalyticParams(
            timeParam = "Voicemails display duration ms",
            countParam = "Voicemails count")
    )
    {
        override fun createFactory(factory: DownloadManager): TabFactory =
                CallbackAdapter(factory)

        override fun isTabEnabled(): Boolean = get<CosSettings>().isVoicemailAllowed
    },

    /**
     * Has no icon, so defaultIconResId stays 0. The analytics argument must be named because the
     * icon parameter is skipped.
     */
    FAXES (
        defaultAdapterTitleResId = R.string.faxes_tab_title,
        analyticsParams = AnalyticParams(
            timeParam = "Faxes display duration ms",
            countParam = "Faxes count")
    )
    {
        // Reads the fax flag through getCosSettingsState().cos instead of a direct property on
        // CosSettings.
        override fun isTabEnabled(): Boolean = get<CosSettings>().getCosSettingsState()
                .cos.isFaxesAllowed
    },

    /**
     * ECM, ICM and BCM share one title resource and differ only in the setting that enables them.
     */
    ECM (
        defaultAdapterTitleResId = R.string.call_manger_tab_title
    )
    {
        override fun isTabEnabled(): Boolean = get<CosSettings>().isECMAllowed
    },
    ICM (
        defaultAdapterTitleResId = R.string.call_manger_tab_title
    )
    {
        override fun isTabEnabled(): Boolean = get<CosSettings>().isICMAllowed
    },
    BCM (
        defaultAdapterTitleResId = R.string.call_manger_tab_title)
    {
        override fun isTabEnabled(): Boolean = get<CosSettings>().isBCMAllowed
    },

    SETTINGS (
        defaultAdapterTitleResId = R.string.settings_activity_title)
    {
        // Always enabled, which is why it works as the final fallback in resolveDefaultTab.
        override fun isTabEnabled(): Boolean = true
    },

    PHONE (
        defaultAdapterTitleResId = R.string.phone_tab_title,
        defaultIconResId = R.drawable.tab_phone)
    {
        // Enabled if either CALLLOG or INBOX is; for example, voicemail allowed with call logs
        // unbranded still enables PHONE. It is missing from the fallback chain, so it becomes the
        // default only when the branded key names it.
        override fun isTabEnabled(): Boolean = CALLLOG.isTabEnabled() ||
                INBOX.isTabEnabled()
    };

    val adapterTitleResId: Int
        get() = ResourceVariants.getStringResourceId(defaultAdapterTitleResId)

    abstract fun isTabEnabled(): Boolean

    open fun createFactory(factory: DownloadManager): TabFactory = PresenceFilter.FILTER_0

    // Analytics parameter names for a tab: the duration the tab is displayed
    // and the number of items it holds.
    data class AnalyticParams(val timeParam: String, val countParam: String)

    companion object
    {
        private val log = AppLog2(MainTab::class.java)

        /**
         * Find the branded default tab. If it is invalid or not enabled, then
         * the first enabled tab in a fixed order is used, falling back to the
         * settings tab.
         */
        fun resolveDefaultTab(settings: Activity): MainTab
        {
            // The branding string must exactly match a constant name, since valueOf is
            // case-sensitive.
            val defaultTabKey =
                settings.getString(
                    R.string.BRAND_1ST_TIME_LAUNCH_SCREEN)

            var defaultTab: MainTab? = null

            try
            {
                // valueOf throws for an unknown name; the catch logs it and leaves defaultTab
                // null.
                defaultTab = valueOf(defaultTabKey)
            }
            // Invalid or non-existent default value
            catch (e: Exception)
            {
                log.errorWithThrowable(
                    "Branded default tab " +
                            defaultTabKey +
                            " not valid: exception ",
                    e)
            }

            // Example: a key of "FAXES" with faxes disallowed but contacts allowed returns
            // CONTACTS. A valid but disabled default falls through here without being logged.
            return defaultTab?.takeIf { it.isTabEnabled() }
                ?: CONTACTS.takeIf { it.isTabEnabled() }
                ?: INBOX.takeIf { it.isTabEnabled() }
                ?: DIALER.takeIf { it.isTabEnabled() }
                ?: CHAT.takeIf { it.isTabEnabled() }
                ?: ECM.takeIf { it.isTabEnabled() }
                ?: ICM.takeIf { it.isTabEnabled() }
                ?: BCM.takeIf { it.isTabEnabled() }
                ?: CALLLOG.takeIf { it.isTabEnabled() }
                ?: MEETINGS.takeIf { it.isTabEnabled() }
                ?: SETTINGS
        }
    }
}
