/*
 * When invoked, it logs a warning through IncomingMeetingActivity's logger and does nothing else.
 */
package com.cysadex.meeting.frontend

internal object JoinWhileLockedAction : () -> Unit {
    override fun invoke() {
        IncomingMeetingActivity.LOG.warn("Unable to join meeting while locked")
    }
}
