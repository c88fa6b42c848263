/*
 * A single shared instance (getInstance) gets the Application's activity callbacks once register
 * is called. Creation and destruction add and remove a key per activity instance, while resume and
 * pause set and clear the name of the activity in front. Nothing is reported until register has
 * run.
 */
package max

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Follows the app's activities once registered with the Application: which are alive, and which
 * one is in front, logging each step.
 */
class ActivityLifecycleRegistry private constructor() : Application.ActivityLifecycleCallbacks {
    /**
     * Keys pair the class name with the identity hash, so two live instances of one activity class
     * count as two entries.
     */
    private val activities = LinkedHashSet<String>()

    /** The name of the resumed activity, or null while none is in front. */
    var resumedActivity: String? = null
        private set

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(keyOf(activity))
        LOG.debug("Created ${activity.localClassName}, ${activities.size} alive")
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = activity.localClassName
        LOG.debug("Resumed ${activity.localClassName}")
    }

    override fun onActivityPaused(activity: Activity) {
        // A pause clears the name only when it matches the one recorded, so if A pauses after B
        // has resumed, B stays in front.
        if (resumedActivity == activity.localClassName) {
            resumedActivity = null
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(keyOf(activity))
        LOG.debug("Destroyed ${activity.localClassName}, ${activities.size} alive")
    }

    /**
     * For example "MainActivity@1234": the same instance always maps to the same key, so destroy
     * removes what create added.
     */
    private fun keyOf(activity: Activity): String =
        "${activity.localClassName}@${System.identityHashCode(activity)}"

    companion object {
        private val LOG = AppLog2(ActivityLifecycleRegistry::class.java)
        private val instance = ActivityLifecycleRegistry()

        @JvmStatic
        fun getInstance(): ActivityLifecycleRegistry = instance
    }
}
