package com.cysadex.call

/** State of a call of the account as the server's call-status events report it. */
enum class CallState {
    NOT_RINGING,
    RINGING,
    CONNECTED,
    DISCONNECTED
}
