package com.cysadex.call

/** Where the SIP registration of the account stands. */
enum class RegistrationState {
    /** Not registered, and not trying to. */
    INACTIVE,

    /** A registration is on its way. */
    ACTIVATING,

    /** Registered: calls can be made and received. */
    ACTIVE,

    /** The last registration attempt failed. */
    FAILED,

    /** No SIP account is configured to register. */
    NO_ACCOUNT
}
