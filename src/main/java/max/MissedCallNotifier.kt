package max

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Shows the notification of a missed call on the missed-call channel, one per SIP call ID; showing
 * it again for the same call updates it in place (say, once the caller's contact name is known).
 */
class MissedCallNotifier(private val context: Context) {
    fun showMissedCall(ownNumber: String?, sipCallId: String, displayName: String?, startTime: Long, isUpdate: Boolean) {
        LOG.info("Show missed call notification, update: $isUpdate")
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val contentIntent = launch?.let {
            PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val notification = NotificationCompat.Builder(context, "missed_call_channel")
            .setSmallIcon(android.R.drawable.sym_call_missed)
            .setContentTitle(context.getString(R.string.phone_call_history_tab_missed_call_contdesc))
            .setContentText(displayName)
            .setSubText(ownNumber)
            .setWhen(startTime)
            .setShowWhen(true)
            .setOnlyAlertOnce(isUpdate)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        ContextCompat.getSystemService(context, NotificationManager::class.java)!!
            .notify(sipCallId, NotificationType.MISSED_CALL.ordinal, notification)
    }

    companion object {
        private val LOG = AppLog2(MissedCallNotifier::class.java)
    }
}
