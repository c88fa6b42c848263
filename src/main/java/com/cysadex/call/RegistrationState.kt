package com.cysadex.call

import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Where the SIP registration of the account stands, with what the status notification shows for
 * it: a title taking the brand name, a text (-1: none), an icon, and whether the state asks for
 * the notification by itself (ACTIVE shows it only when the app asks always).
 */
enum class RegistrationState(
    @JvmField val notificationTitleId: Int,
    @JvmField val notificationTextId: Int,
    @JvmField val notificationIconId: Int,
    @JvmField val showNotification: Boolean
) {
    /** Not registered, and not trying to. */
    INACTIVE(R.string.notify_call_title, -1, R.drawable.notify_icon_offline, false),

    /** A registration is on its way. */
    ACTIVATING(R.string.notify_call_title, -1, R.drawable.notify_icon_offline, false),

    /** Registered: calls can be made and received. */
    ACTIVE(R.string.notify_call_title, -1, R.drawable.notify_icon_online_network_ok, false),

    /** The last registration attempt failed. */
    FAILED(R.string.notify_call_title, -1, R.drawable.notify_icon_error, true),

    /** No SIP account is configured to register. */
    NO_ACCOUNT(R.string.notify_call_title, R.string.notify_noaccount_text, R.drawable.notify_icon_error, true)
}
