/*
 * Decides whether to ask the dialer for a contacts sync and with which bit mask, using two stored
 * last-update times and the caller's flag. setEnabled checks the settings, reads both times, works
 * out which of the two syncs is due and calls requestSync once with the combined mask. setSilenced
 * checks login first, then either sends a fixed mask or runs the same due-time logic without
 * forcing. A missing account, when it reaches the outer handler, makes the sync state flow emit
 * NotLoading.
 */
package max

import max.TimeProvider as Clock
import max.LoginStateKt as LoginState
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ContactCache(private val context: AppContextWrapper) : AsyncBooleanAction, KoinComponent {

    private val syncState: ContactsSyncStateHolder by inject()
    private val clock: Clock by inject()

    /**
     * Run a contact cache update
     *
     * @param sendImmediately if true, request the cache update even if no sync is due
     */
    override suspend fun setEnabled(sendImmediately: Boolean) {
        try {
            val cos: CosSettings = get()
            // When contacts integration is not allowed, the method returns before any sync request
            // or state emission.
            if (!cos.isContactsIntegrationAllowed()) {
                return
            }

            val mns = context.dialer

            var mContactsTimeCp = 0L
            var mContactsTimeBg = 0L

            try {
                // If checkAccount throws here, both times stay 0, so both syncs count as due
                // below.
                mns.checkAccount()
                run {
                    mContactsTimeCp = PreferenceStore2.getLong("com.cysadex.cp.New_Horizon_Communications_1216.LastCPContactsUpdateTime", 0)
                    mContactsTimeBg = PreferenceStore2.getLong("com.cysadex.cp.New_Horizon_Communications_1216.LastBGContactsUpdateTime", 0)
                }
            } catch (e: AccountNotFoundException) {
                mContactsTimeBg = 0L
            }
            // A sync is due once a day
            fun isDueForSync(clock: Clock, lastUpdateTime : Long): Boolean {
                // Example: a last update at 1,000 ms becomes due once the clock passes 86,401,000
                // ms.
                return clock.currentTimeMillis() > lastUpdateTime + 86400000L
            }
            val contactsCpDue = isDueForSync(clock, mContactsTimeCp)
            val contactsBgDue = isDueForSync(clock, mContactsTimeBg)
            if (sendImmediately || contactsCpDue || contactsBgDue) {
                var contactsMask = 0L
                // The mask starts at 1056 for the first kind and ORs in two further bits for the
                // second; with sendImmediately true both parts are set whatever the times are.
                if (contactsCpDue || sendImmediately) {
                    contactsMask = 1056L
                }
                if (contactsBgDue || sendImmediately) {
                    contactsMask = contactsMask or 0x800000L or 0x1000000L
                }
                mns.requestSync(contactsMask)
            }
        } catch (e: AccountNotFoundException) {
            LOG.error("Account does not exist for mailbox")
            ContactsSyncStateHolder.LOG.info("Emit NotLoading contacts sync state")
            syncState.state.emit(ContactsSyncStateHolder.SyncState.NotLoading)
        }
    }

    /**
     * With sendImmediately true, the fixed mask 3072 is sent without checking times or the
     * integration setting.
     */
    override suspend fun setSilenced(sendImmediately: Boolean) {
        if (!LoginState.isLoggedIn()) {
            return
        }
        if (sendImmediately) {
            context.dialer.requestSync(3072L)
        } else {
            setEnabled(false)
        }
    }

    companion object {
        private val LOG = AppLog2(ContactCache::class.java)
    }
}
