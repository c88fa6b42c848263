/*
 * Binds the fragment to AppService from onCreate until onDestroy, and exposes the account service
 * taken from the binder as appService while the connection is up. Each lifecycle and connection
 * callback is passed to a LifecycleLogger before the matching super call, except in onCreate and
 * onResume, where super runs first. onCreate must run before any other override, because it
 * creates the logger and sets parent. Subclasses must check appService for null, since binding
 * completes asynchronously.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cysadex.engine.AppService
import org.koin.core.component.KoinComponent

/**
 * Base class for fragments that bind to the AppService for as long as they exist.
 */
abstract class BoundServiceFragment : Fragment(), ServiceConnection, KoinComponent
{
    // Set in onCreate and used again in onDestroy, so binding and unbinding use the same
    // application context.
    lateinit var parent: FragmentActivity
    lateinit var lifecycleLogger: LifecycleLogger
    // Stays null from construction until onServiceConnected runs, and is set back to null in
    // onServiceDisconnected.
    var appService: AccountService? = null

    /** The activity that this fragment binds from; set in onCreate. */
    fun getHostActivity(): FragmentActivity = parent

    /** The host activity; throws when the fragment is not attached. */
    fun requireHostActivity(): FragmentActivity = requireActivity()

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        lifecycleLogger.onActivityCreated(savedInstanceState)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The logger is lateinit, so a callback that reached it before onCreate would throw
        // UninitializedPropertyAccessException.
        lifecycleLogger = LifecycleLogger(this, savedInstanceState)
        parent = requireActivity()

        // Binding through the application context ties the connection to that context rather than
        // to the activity. BIND_AUTO_CREATE starts the service if it is not already running, so a
        // connection callback follows later.
        parent.applicationContext.bindService(
            Intent(activity, AppService::class.java),
            this,
            Context.BIND_AUTO_CREATE
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View?
    {
        lifecycleLogger.onCreateView(inflater, container, savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy()
    {
        lifecycleLogger.onDestroy()
        // This must be the same context that bound the service. Unbinding a connection that
        // context does not hold throws IllegalArgumentException.
        parent.applicationContext.unbindService(this)
        super.onDestroy()
    }

    override fun onDestroyView()
    {
        lifecycleLogger.onDestroyView()
        super.onDestroyView()
    }

    override fun onPause()
    {
        lifecycleLogger.onPause()
        super.onPause()
    }

    override fun onResume()
    {
        super.onResume()
        lifecycleLogger.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        lifecycleLogger.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?)
    {
        lifecycleLogger.onServiceConnected(name, service)
        // Throws ClassCastException if the binder does not implement RemoteServiceInterface2.
        appService = (service as RemoteServiceInterface2).getAccountService()
    }

    override fun onServiceDisconnected(name: ComponentName)
    {
        lifecycleLogger.onServiceDisconnected(name)
        // After a disconnect, appService is null until the system reconnects and calls
        // onServiceConnected again.
        appService = null
    }
}
