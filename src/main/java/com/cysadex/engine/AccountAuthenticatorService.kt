/*
 * Bound Android service that hands out the binder of one process-wide LoginAuthenticator, created
 * lazily in onCreate under a shared lock so later instances of the service reuse it.
 */
package com.cysadex.engine

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import max.LoginAuthenticator

class AccountAuthenticatorService : Service() {
    override fun onBind(intent: Intent): IBinder {
        // The !! relies on onCreate having set the field; nothing here ever clears it.
        return authenticator!!.iBinder
    }

    override fun onCreate() {
        super.onCreate()
        synchronized(lock) {
            if (authenticator == null) {
                val context: Context = applicationContext
                authenticator = LoginAuthenticator.getInstance(context)
            }
        }
    }

    companion object {
        private var authenticator: LoginAuthenticator? = null
        private val lock = Any()
    }
}
