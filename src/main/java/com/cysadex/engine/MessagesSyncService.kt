/*
 * Service exposing the binder of one AccountSyncAdapter kept in the companion object; onCreate
 * builds it under a lock if absent and onDestroy drops it.
 */
package com.cysadex.engine

import android.app.Service
import android.content.Intent
import android.os.IBinder
import max.AccountSyncAdapter
import max.AppLog2

/**
 * Service exposing the binder of a shared [AccountSyncAdapter].
 */
class MessagesSyncService : Service() {
    override fun onCreate() {
        super.onCreate()
        synchronized(lock) {
            if (syncAdapter == null) {
                syncAdapter = AccountSyncAdapter(applicationContext)
            }
        }
    }

    override fun onDestroy() {
        // Clearing the field makes the next onCreate build a fresh adapter.
        syncAdapter = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        // Depends on onCreate having run; once onDestroy has cleared the field, the !! throws.
        return syncAdapter!!.syncAdapterBinder
    }

    companion object {
        private val log = AppLog2(MessagesSyncService::class.java)
        private var syncAdapter: AccountSyncAdapter? = null
        private val lock = Any()
    }
}
