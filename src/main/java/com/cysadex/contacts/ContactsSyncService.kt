/*
 * Gives the sync framework the binder of one contacts sync adapter shared by all instances, and
 * binds to AppService to get an AsyncBooleanAction. onServiceConnected stores that action and
 * drains accountToSync, launching setSilenced calls on the background scope, so entries queued
 * earlier take effect only after the connection arrives. onDestroy clears the adapter, unbinds if
 * binding succeeded and cancels launched work.
 */
package com.cysadex.contacts

import android.accounts.Account
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import com.cysadex.engine.AppService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import max.AppLog2
import max.AsyncBooleanAction
import max.ContactsSyncAdapter
import max.CoroutineDispatchers
import max.RemoteServiceInterface2
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * This service holds the ContactsSyncAdapter IBinder and
 * communicates with the App Service.
 */
class ContactsSyncService : Service(), ServiceConnection, KoinComponent {

    /** Queue of accounts to be handled once we bind to the App Service. */
    @JvmField val accountToSync = HashMap<Account, Boolean>()
    private var isBound = false
    /**
     * Resolved from Koin on first access; the scope below reads value during construction, so the
     * lookup happens when the service is instantiated.
     */
    private val lazyEngine = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<CoroutineDispatchers>() }
    @JvmField val scope = CoroutineScope(lazyEngine.value.dispatchers.background())

    override fun onBind(intent: Intent): IBinder? {
        val action = intent.action
        if (action == "android.content.SyncAdapter") {
            // onCreate runs before onBind, so the shared adapter has been created by this point.
            return syncAdapter!!.syncAdapterBinder
        } else {
            val isTestIntent = action.equals("com.cysadex.cp.New_Horizon_Communications_1216.test")
            if (isTestIntent) {
                return binder
            }
        }
        return null
    }

    override fun onCreate() {
        super.onCreate()

        // syncAdapter lives in the companion, so the check and creation run under the shared lock
        // to make only one adapter.
        synchronized(lock) {
            if (syncAdapter == null) {
                syncAdapter = ContactsSyncAdapter(applicationContext, true, this)
            }
        }

        isBound = bindService(Intent(this, AppService::class.java),
                              this,
                              Context.BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        syncAdapter = null

        if (isBound) {
            unbindService(this)
        }

        scope.coroutineContext.cancelChildren()
        super.onDestroy()
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        logger.info("onServiceConnected: $name, $service")
        contactsSync = (service as RemoteServiceInterface2).asyncBooleanAction

        // Sync any queued accounts.
        for (account in accountToSync.keys.toList()) {
            val silenced = accountToSync[account]
            scope.launch {
                silenced?.let { contactsSync?.setSilenced(it) }
            }
            accountToSync.remove(account)
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        logger.info("onServiceDisconnected: $name")
        contactsSync = null
    }

    inner class LocalBinder : Binder()

    private val binder = LocalBinder()
    @JvmField var contactsSync: AsyncBooleanAction? = null

    companion object {
        private val logger = AppLog2(ContactsSyncService::class.java)
        private val lock = Object()

        private var syncAdapter: ContactsSyncAdapter? = null
    }
}
