package max

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager
import com.cysadex.engine.AppService

/**
 * Passes changes of the native (cellular) call state on to AppService, which holds or resumes
 * SIP calls around a cell call.
 */
class CellCallStateReceiver : FilteredReceiver() {
    override fun createIntentFilter(): IntentFilter = IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED)

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != TelephonyManager.ACTION_PHONE_STATE_CHANGED) return
        intent.setClass(context, AppService::class.java)
        context.startService(intent)
    }
}
