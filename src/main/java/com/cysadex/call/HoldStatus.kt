package com.cysadex.call

/**
 * Hold state of a tracked call: held by the user, by another VoIP call taking over, or by a cell
 * call; the *_BACKGROUND state is a user hold of a call that another call has pushed back.
 */
enum class HoldStatus(val isActive: Boolean) {
    ACTIVE(true),
    ACTIVE_THREE_WAY(true),
    HELD_USER(false),
    HELD_USER_BACKGROUND(false),
    HELD_VOIP(false),
    HELD_CELL(false);

    /**
     * Whether the call is the one the in-call screen shows (CallManager.buildCallIntent files it
     * under heldCalls, its foreground list): every state but a call another VoIP call has pushed
     * back, which that screen shows as the held partner.
     */
    val isOnHold: Boolean get() = this != HELD_VOIP && this != HELD_USER_BACKGROUND
}
