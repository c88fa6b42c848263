/*
 * Reacts to the boot broadcast by starting the app's service when signed in, then switching a
 * miscellaneous receiver on or off according to which communication features are enabled, with
 * every collaborator fetched from Koin.
 */
package com.cysadex.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import max.AppLog2
import max.CallReceiverManager
import max.ChatPreferences
import max.CosSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Receives the broadcast sent when the device has booted up and starts the app's services.
 */
class LoggedInBootReceiver : BroadcastReceiver(), KoinComponent {

    override fun onReceive(context: Context, intent: Intent) {
        log.info("Device has booted up, start Android VM services")
        get<ChatPreferences>().startAppServiceIfSignedIn(context)

        val itemsBatteryOptimizationsInformation: CallReceiverManager = get<CallReceiverManager>()

        // Enabled if any one of SIP, unregistered VoIP or IM is on; for example SIP off,
        // unregistered VoIP off and IM on gives true. The || operators stop at the first true
        // value, so later settings are not read.
        itemsBatteryOptimizationsInformation.setMiscReceiverEnabled(
            (get<CosSettings>().isSipEnabled) || get<CosSettings>().isUnregisteredVoip || get<ChatPreferences>().determineImEnabled()
        )
    }

    companion object {
        private val log = AppLog2(LoggedInBootReceiver::class.java)
    }
}
