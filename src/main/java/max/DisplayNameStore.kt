package max

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.pjsip.PJSUA
import org.koin.core.context.GlobalContext

/**
 * The name a user joins meetings under, the meeting link base, and the start of a join: the
 * account's display name when it has one, else the name last typed on the join screen.
 */
object DisplayNameStore {
    @JvmField
    val LOG = AppLog2(DisplayNameStore::class.java)

    /** The account's display name, or null when the account has none. */
    @JvmStatic
    fun getDisplayName(account: AccountService?): String? = account?.getDisplayName()?.takeIf { it.isNotBlank() }

    @JvmStatic
    fun get(account: AccountService?): String? = getDisplayName(account)

    /** The name to join a meeting under, falling back to the one saved from the join screen. */
    fun formatParticipantName(account: AccountService?): String =
        getDisplayName(account) ?: PreferenceStore2.getString("accession meeting display name", "", true)

    /** The base of meeting links, the brand's domain. */
    @JvmStatic
    fun getVanityUrl(): String = GlobalContext.get().get<Context>().getString(R.string.BRAND_DOMAIN)

    /**
     * Ends any VoIP calls in progress, telling the user so, and then runs the join. A meeting and
     * a call cannot share the audio.
     */
    @JvmStatic
    fun startJoin(activity: Activity, meetingControl: MeetingControl?, join: Runnable) {
        if (meetingControl == null) {
            LOG.warn("Joining a meeting before the meeting service is bound")
        }
        if (PJSUA.isActiveCallOngoing()) {
            LOG.info("Active call while joining meeting")
            val pjsua = PJSUA.getActiveInstance()
            if (pjsua != null) {
                val count = pjsua.activeCalls.size
                ActionDispatcher(activity).show(
                    activity.resources.getQuantityString(R.plurals.join_meeting_end_current_call, count))
                activity.startService(Intent(activity, AppService::class.java)
                    .setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.HANGUP_ALL_CALLS"))
            } else {
                LOG.error("Null PJSUA while attempting end active calls")
            }
        }
        join.run()
    }
}
