/*
 * Receives the result of the caller lookup started by IncomingMeetingActivity. It binds the
 * resolved name and picture into that screen's views. It then posts notification 203, whose body
 * contains the name and which reopens the activity's own intent.
 */
package com.cysadex.meeting.frontend

import max.NotificationHelper
import android.widget.ImageView
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.ContactLookupResult
import max.ContactViews
import max.NotificationHelper as Notifications
import max.bindContactDetails

internal class InviteNotificationTask internal constructor(
    private val nameView: TextView,
    private val imageView: ImageView,
    private val activity: IncomingMeetingActivity
) : ContactLookupResult() {

    override fun onLookupResult() {
        bindContactDetails(ContactViews(nameView, null, imageView, null), this)
        // Precondition: name must be set by the lookup before this callback, or the assertion
        // throws.
        val displayName = name!!
        NotificationHelper.show(
            activity,
            203,
            activity.getString(R.string.meeting_notify_title),
            activity.getString(R.string.meeting_notify_body, displayName),
            activity.intent,
            false,
            ""
        )
    }
}
