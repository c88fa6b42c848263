package com.cysadex.pjsip

import android.content.Context

/**
 * Java side of the native audio driver: PJSUA hands it the application context before nativeInit,
 * so the driver can reach the audio services.
 */
object AudioDriver {
    @JvmField
    var androidContext: Context? = null
}
