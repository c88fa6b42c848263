package max

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Watches a screen's host activity for the logs: it registers itself on the activity's lifecycle
 * when made and logs each resume, pause and destroy, removing itself when the activity is
 * destroyed.
 */
class ActivityWatcher(private val activity: FragmentActivity) : DefaultLifecycleObserver {

    init {
        activity.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        log.debug("Resumed " + activity.javaClass.simpleName)
    }

    override fun onPause(owner: LifecycleOwner) {
        log.debug("Paused " + activity.javaClass.simpleName)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        log.debug("Destroyed " + activity.javaClass.simpleName)
        activity.lifecycle.removeObserver(this)
    }

    companion object {
        private val log = AppLog2(ActivityWatcher::class.java)
    }
}
