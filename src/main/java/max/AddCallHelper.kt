package max

import android.os.IBinder

/** Screen helper of the add-call screen: the main tab helper, driven by AddCallActivity's lifecycle. */
class AddCallHelper(activity: BaseAppCompatActivity) : MainTabHelper(activity) {

    fun onDestroy() = dismissAndStop()

    fun onServiceConnected(service: IBinder?, session: AccountService?) {
        if (service != null) onServiceBound(service, session)
    }

    companion object {
        @JvmField
        val LOG = AppLog2(AddCallHelper::class.java)
    }
}
