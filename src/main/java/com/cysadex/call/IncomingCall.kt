package com.cysadex.call

/**
 * What the incoming call screen shows for a ringing call: the name or number the call was
 * diverted from, or null when it was not diverted.
 */
data class IncomingCall(val diversion: String?)
