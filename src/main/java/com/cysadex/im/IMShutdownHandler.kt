/*
 * Answers the device shutdown broadcast by disconnecting the ImConnectionManager held in the
 * companion's shutdownTarget. createIntentFilter limits delivery to that one action, and when no
 * target is assigned the broadcast is only logged.
 */
package com.cysadex.im

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import max.AppLog2
import max.FilteredReceiver
import max.ImConnectionManager

/** This receiver logs out of IM when Android is going to shut down.
 */
class IMShutdownHandler : FilteredReceiver() {
    override fun createIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SHUTDOWN)
        return intentFilter
    }

    override fun onReceive(context: Context, intent: Intent) {
        LOG.info("Broadcast received - device shutting down")
        shutdownTarget?.let {
            it.disconnect(false, false)
        }
    }

    companion object {
        private val LOG = AppLog2(IMShutdownHandler::class.java)

        /**
         * Shared by every instance. It must be assigned before shutdown for onReceive to
         * disconnect anything.
         */
        var shutdownTarget : ImConnectionManager? = null
        val instance : IMShutdownHandler? = null

    }
}
