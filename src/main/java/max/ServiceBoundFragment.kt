/*
 * Keeps a fragment bound to AppService for its whole lifetime and records each lifecycle step
 * through a LifecycleLogger. onCreate creates the logger and binds through the activity's
 * application context. onDestroy unbinds through that same context, so the bind and the unbind are
 * paired. The service connection callbacks are only forwarded to the logger.
 */
package max

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cysadex.engine.AppService

/**
 * One fragment to share among all the AppService-bound fragments
 */
abstract class ServiceBoundFragment : ListRefreshFragment(), ServiceConnection {
    /**
     * Both lateinit fields are set in onCreate, so every other override here relies on onCreate
     * having run first.
     */
    private lateinit var lifecycleLogger: LifecycleLogger

    protected lateinit var parent: Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleLogger = LifecycleLogger(this, savedInstanceState)

        // Binds with the application context and BIND_AUTO_CREATE, so the service is created if
        // needed and the binding is not held by the activity's own context.
        parent = requireActivity().apply {
            /**
             * Ensuring
             * [AppService] bound while the
             * fragment is created
             */
            applicationContext.bindService(
                Intent(this, AppService::class.java),
                this@ServiceBoundFragment,
                Context.BIND_AUTO_CREATE
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        lifecycleLogger.onCreateView(inflater, container, savedInstanceState)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        lifecycleLogger.onActivityCreated(savedInstanceState)

        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        // Setup callbacks log after calling super, and teardown callbacks log before it.
        super.onResume()

        lifecycleLogger.onResume()
    }

    override fun onPause() {
        lifecycleLogger.onPause()

        super.onPause()
    }

    override fun onDestroyView() {
        lifecycleLogger.onDestroyView()

        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unbinding must go through the same application context that bound in onCreate, which is
        // reached through the activity captured in parent.
        lifecycleLogger.onDestroy()

        // Always unbind any services on exit
        parent.applicationContext.unbindService(this)

        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        lifecycleLogger.onSaveInstanceState(outState)

        super.onSaveInstanceState(outState)
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) = with (lifecycleLogger) {
        onServiceConnected(name, service)
    }

    override fun onServiceDisconnected(name: ComponentName) = with (lifecycleLogger) {
        onServiceDisconnected(name)
    }
}
