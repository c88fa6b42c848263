/*
 * Base fragment that keeps a binding to AppService from onCreate until onDestroy and reports each
 * lifecycle step and service callback to a LifecycleLogger. The binding is made and released
 * through the application context, so it is tied to the fragment's own lifetime, not a view.
 * Subclasses get the connection callbacks through this class, which implements ServiceConnection.
 */
package max

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity

import com.cysadex.engine.AppService

abstract class ServiceBoundFragment2 : BaseFragment(), ServiceConnection {
    /**
     * Assigned in onCreate. Each other lifecycle override touches it, so none of them may run
     * before onCreate.
     */
    private lateinit var lifecycleLogger: LifecycleLogger
    lateinit var parent: FragmentActivity

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        lifecycleLogger.onActivityCreated(savedInstanceState)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleLogger = LifecycleLogger(this, savedInstanceState)
        // The activity is stored so that onDestroy can unbind through the same application context
        // used for the bind.
        parent = requireActivity()
        // BIND_AUTO_CREATE starts the service if it is not already running. The connection
        // callbacks arrive later, asynchronously.
        parent.applicationContext.bindService(
            Intent(parent, AppService::class.java),
            this,
            Context.BIND_AUTO_CREATE
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        lifecycleLogger.onCreateView(inflater, container, savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        lifecycleLogger.onDestroy()
        // Releases the bind from onCreate. Android throws IllegalArgumentException if
        // unbindService gets a connection that is not bound.
        parent.applicationContext.unbindService(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        lifecycleLogger.onDestroyView()
        super.onDestroyView()
    }

    override fun onPause() {
        lifecycleLogger.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Unlike the other hooks, resume is logged after super returns.
        lifecycleLogger.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        lifecycleLogger.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }


    /**
     * Only logs here. The binder may be null, and a subclass overriding this must handle that.
     */
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        lifecycleLogger.onServiceConnected(name, binder)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        lifecycleLogger.onServiceDisconnected(name)
    }
}
