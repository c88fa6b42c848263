/*
 * Defines the tutorial tour as an ordered enum of steps, each implementing TourStep with three
 * callbacks: whether the step applies, which page fragment to build, and which content-description
 * string goes with it. Availability and page content come from CosSettings, ChatPreferences,
 * BrandingUtils and NativeTelephony, fetched from Koin with get() at each call rather than stored
 * in the constants. The constants therefore hold no state of their own, and a setting change is
 * seen the next time a callback runs. Declaration order gives the ordinal order in which the steps
 * are listed.
 */
package com.cysadex.tutorial.frontend

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseIntArray
import androidx.fragment.app.Fragment
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.AppLog2
import max.debug
import max.BrandingUtils
import max.CosSettings
import max.ChatPreferences
import org.koin.core.component.KoinComponent
import max.NativeTelephony
import max.ResourceVariants
import max.TourStep
import max.TutorialFragment
import max.TutorialWelcomeFragment
import org.koin.core.component.get

/**
 * A step of the tutorial tour that may be offered to the user, listed in the order the steps are shown.
 */
enum class TutorialStep: TourStep, KoinComponent {

    /**
     * The only step whose isAvailable needs no setting: it returns true unconditionally, while
     * every later constant reads a setting.
     */
    WELCOME {
        override fun isAvailable(): Boolean {
            return true
        }

        override fun createFragment(context: Context): Fragment {
            LOG.debug { "isNonWearableDevice was true, showing full tutorial." }
            return TutorialWelcomeFragment()
        }

        override fun getContentDescription(context: Context): String {
            // The branding name is passed as the format argument of the welcome content
            // description.
            return context.getString(R.string.tutorial_welcome_next_contdesc,
                    get<BrandingUtils>().name)
        }
    },

    MEETING {
        override fun isAvailable(): Boolean {
            // Depends only on isMeetingAllowed; the value is logged before being returned so the
            // decision shows up in debug output.
            val result = get<CosSettings>().isMeetingAllowed
            LOG.debug { "meeting tour result: ${result}" }
            return (result)
        }

        override fun createFragment(context: Context): Fragment {
            LOG.debug { "creating meeting tour fragment" }
            // Title, intro text, image resource and a boolean go to TutorialFragment.newInstance;
            // most steps pass false for the boolean, and CTD passes true.
            return TutorialFragment.newInstance(context.getString(R.string.tutorial_ameet_title),
                    context.getString(R.string.tutorial_ameet_intro),
                    R.drawable.tour_meetings, false)
        }

        override fun getContentDescription(context: Context): String {
            return context.getString(R.string.tutorial_meeting_next_contdesc)
        }
    },

    PULL {
        override fun isAvailable(): Boolean {
            // The pull step appears only when isCallJumpAllowed is set.
            val result = get<CosSettings>().isCallJumpAllowed
            LOG.debug { "pull tour result: ${result}" }
            return (result)
        }

        // Lint's StringFormatInvalid check is suppressed here for the getString call that formats
        // the intro with providerName.
        @SuppressLint("StringFormatInvalid")
        override fun createFragment(context: Context): Fragment {
            LOG.debug { "creating pull tour fragment" }
            val branding = get<BrandingUtils>()

            return TutorialFragment.newInstance(context.getString(R.string.tutorial_pull_title),
                    context.getString(R.string.tutorial_pull_intro_wireline, branding.providerName),
                    R.drawable.tour_pull, false)
        }

        override fun getContentDescription(context: Context): String {
            return context.getString(R.string.tutorial_pull_next_contdesc)
        }
    },

    PUSH {
        override fun isAvailable(): Boolean {
            val cosSettings = get<CosSettings>()
            // Push-to-cell must be allowed, plus at least one voice path. For example, push
            // allowed, VoIP off and native voice on gives true, while push disallowed gives false
            // whatever the other two flags are.
            val result = cosSettings.isPushToCellAllowed && (
                    cosSettings.isVoipAllowed || cosSettings.isNativeVoiceEnabled )
            LOG.debug { "push tour result: ${result}" }
            return result
        }

        override fun createFragment(context: Context): Fragment {
            LOG.debug { "creating push tour fragment" }
            val callTourImage: Int
            val tutorialTitle: Int
            var tutorialIntro: Int

            val nativeTelephony = get<NativeTelephony>()
            val cosSettings = get<CosSettings>()

            // The title and image depend only on isUnregisteredVoip, and the intro also depends on
            // hasTelephony. For example, unregistered VoIP without telephony gives the native
            // title and image with the wireline intro, while registered VoIP with telephony gives
            // tour_push, the VoIP title and the VoIP wireless intro. Both branches fall back to
            // the same wireline intro when there is no telephony.
            if (cosSettings.isUnregisteredVoip) {
                callTourImage = R.drawable.tour_welcome_with_app_icon_native_voice
                tutorialTitle = R.string.tutorial_push_native_title
                tutorialIntro = if (nativeTelephony.hasTelephony()) {
                    R.string.tutorial_push_native_intro_wireless
                }
                else {
                    R.string.tutorial_push_intro_wireline
                }
            } else {
                callTourImage = R.drawable.tour_push
                tutorialTitle = R.string.tutorial_push_voip_title
                tutorialIntro = if (nativeTelephony.hasTelephony()) {
                    R.string.tutorial_push_voip_intro_wireless
                } else {
                    R.string.tutorial_push_intro_wireline
                }
            }

            // The strings are resolved from the chosen ids only here, after both branches have
            // fixed all three values.
            return TutorialFragment.newInstance(
                context.getString(tutorialTitle),
                context.getString(tutorialIntro),
                callTourImage, false
            )
        }

        override fun getContentDescription(context: Context): String {
            return context.getString(R.string.tutorial_push_next_contdesc)
        }
    },

    VIDEO {
        override fun isAvailable(): Boolean {
            val result = get<CosSettings>().isVideoCodecSupported
            LOG.debug { "video tour result: ${result}" }
            return (result)
        }

        override fun createFragment(context: Context): Fragment {
            LOG.debug { "creating video tour fragment" }
            return TutorialFragment.newInstance(context.getString(R.string.tutorial_video_title),
                    context.getString(R.string.tutorial_video_intro),
                    R.drawable.tour_video, false)
        }

        override fun getContentDescription(context: Context): String {
            return context.getString(R.string.tutorial_video_next_contdesc)
        }
    },

    VOICEMAIL {
        override fun isAvailable(): Boolean {
            // Voicemail and ICM must both be allowed; CosSettings is resolved from Koin separately
            // for each check.
            val result = get<CosSettings>().isVoicemailAllowed && get<CosSettings>().isICMAllowed()
            LOG.debug { "voicemail tour result: $result" }
            return result
        }

        override fun createFragment(context: Context): Fragment {
            LOG.debug { "creating voicemail tour fragment" }
            val branding = get<BrandingUtils>()

            return TutorialFragment.newInstance(context.getString(R.string.tutorial_voicemail_title),
                    context.getString(R.string.tutorial_voicemail_intro, branding.name),
                    R.drawable.tour_voicemail, false)
        }

        override fun getContentDescription(context: Context): String {
            return context.getString(R.string.tutorial_voicemail_next_contdesc)
        }
    },

    ECM {

        override fun isAvailable(): Boolean {
            // Depends only on isECMAllowed; ECM and BCM are checked independently, so either one,
            // both or neither may appear.
            val result = get<CosSettings>().isECMAllowed
            LOG.debug { "ecm tour result: $result" }
            return result
        }

        override fun createFragment(context: Context): Fragment {
            LOG.debug { "creating ecm tour fragment" }
            // Shares the tour_callmanager image with BCM.
            return TutorialFragment.newInstance(context.getString(R.string.tutorial_ecm_title),
                    context.getString(R.string.tutorial_bcm_intro),
                    R.drawable.tour_callmanager, false)
        }

        override fun getContentDescription(context: Context): String {
            return context.getString(R.string.tutorial_ecm_next_contdesc)
        }
    },

    BCM {
        override fun isAvailable(): Boolean {
            val result = get<CosSettings>().isBCMAllowed
            LOG.debug { "bcm tour result: ${result}" }
            return (result)
        }

        override fun createFragment(context: Context): Fragment {
            LOG.debug { "creating bcm tour fragment" }
            return TutorialFragment.newInstance(context.getString(R.string.tutorial_bcm_title),
                    context.getString(R.string.tutorial_bcm_intro),
                    R.drawable.tour_callmanager, false)
        }

        override fun getContentDescription(context: Context): String {
            return context.getString(R.string.tutorial_bcm_next_contdesc)
        }
    },

    IM {
        override fun isAvailable(): Boolean {
            // IM and IM_WITH_SMS split on isIntegratedSmsAllowed, so when IM is enabled exactly
            // one of the two is available, and when determineImEnabled is false neither is.
            val result = get<ChatPreferences>().determineImEnabled() &&
                    !get<ChatPreferences>().isIntegratedSmsAllowed
            LOG.debug { "im tour result: $result" }

            return result
        }

        override fun createFragment(context: Context): Fragment {
            LOG.debug { "creating im tour fragment" }

            return TutorialFragment.newInstance(context.getString(R.string.tutorial_im_title),
                    context.getString(R.string.tutorial_im_intro), R.drawable.tour_chat, false)
        }

        override fun getContentDescription(context: Context): String {
            return context.getString(R.string.tutorial_im_next_contdesc)
        }
    },

    IM_WITH_SMS {
        override fun isAvailable(): Boolean {
            val result = get<ChatPreferences>().determineImEnabled() &&
                    get<ChatPreferences>().isIntegratedSmsAllowed
            LOG.debug { "im_with_sms tour result: $result" }

            return result
        }

        override fun createFragment(context: Context): Fragment {
            LOG.debug { "creating im_with_sms tour fragment" }

            // Use a registered replacement resource for each string, if there is one
            var titleResId = R.string.tutorial_im_title
            // resourceVariants maps a base string id to a replacement id. A null map keeps the
            // default, and SparseIntArray.get returns 0 for a missing key, so 0 also keeps the
            // default. For example, a map holding {tutorial_im_title → X} makes the title come
            // from X.
            val titleVariants: SparseIntArray? = ResourceVariants.resourceVariants
            if (titleVariants != null) {
                val variant = titleVariants!!.get(R.string.tutorial_im_title)
                if (variant != 0) {
                    titleResId = variant
                }
            }
            val title = context.getString(titleResId)

            var introResId = R.string.tutorial_im_intro
            // The variants map is read again for the intro, so the title and intro are replaced
            // independently; a map that replaces only the title leaves the default intro in place.
            val introVariants: SparseIntArray? = ResourceVariants.resourceVariants
            if (introVariants != null) {
                val variant = introVariants!!.get(R.string.tutorial_im_intro)
                if (variant != 0) {
                    introResId = variant
                }
            }
            val intro = context.getString(introResId)

            // The strings are already resolved here, so the fragment receives the final text,
            // whichever resource ids were chosen above.
            return TutorialFragment.newInstance(title,
                intro, R.drawable.tour_chat, false)
        }

        override fun getContentDescription(context: Context): String {
            return context.getString(R.string.tutorial_im_with_sms_next_contdesc)
        }
    },

    CTD {
        override fun isAvailable(): Boolean {
            // Depends on isVideoCallAllowed, a different flag from the isVideoCodecSupported check
            // that VIDEO uses.
            val result = get<CosSettings>().isVideoCallAllowed
            LOG.debug { "ctd tour result: ${result}" }
            return (result)
        }

        override fun createFragment(context: Context): Fragment {
            LOG.debug { "creating ctd tour fragment" }
            val branding = get<BrandingUtils>()
            // The only step that passes true as the last argument of newInstance; the provider
            // name fills the intro's format argument.
            return TutorialFragment.newInstance(context.getString(R.string.tutorial_ctd_title),
                    context.getString(R.string.tutorial_ctd_intro, branding.providerName),
                    R.drawable.tour_ctd, true)

        }

        override fun getContentDescription(context: Context): String {
            return context.getString(R.string.tutorial_ctd_next_contdesc)
        }
    },

    VOWIFI {
        override fun isAvailable(): Boolean {
            get<BrandingUtils>()
            var result = false

            LOG.debug { "vowifi tour result: ${result}" }
            return result
        }

        override fun createFragment(context: Context): Fragment {
            LOG.debug { "creating vowifi tour fragment" }
            // The branding name is the format argument of the Wi-Fi calling intro.
            val branding = get<BrandingUtils>()
            return TutorialFragment.newInstance(context.getString(R.string.tutorial_vowifi_title),
                    context.getString(R.string.tutorial_vowifi_intro, branding.name),
                R.drawable.tour_wifi_calling, false)

        }

        override fun getContentDescription(context: Context): String {
            return context.getString(R.string.tutorial_vowifi_next_contdesc)
        }
    };

    companion object {
        /**
         * One logger, tagged with the enum class, is shared by every constant's overridden methods
         * through the companion object.
         */
        private val LOG = AppLog2(TutorialStep::class.java)
    }
}
