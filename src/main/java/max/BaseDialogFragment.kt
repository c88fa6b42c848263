/*
 * Gives dialog fragments shared lifecycle logging and an injected error reporter. Dialog creation
 * is logged before the superclass builds the dialog, and destroy and state-save events go to the
 * logger before the superclass handles them. Before the view is created, the dialog's soft
 * keyboard mode is set to adjust resize.
 */
package max

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Base class for dialogFragments, adding some common features.
 */
abstract class BaseDialogFragment : DialogFragment(), KoinComponent {

    /**
     * Resolved through Koin lazily, on first access.
     */
    val errorReporter: AnalyticsTracker by inject()
    val lifecycleLogger = LifecycleLogger(this)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null bundle means a fresh creation; otherwise the restored bundle's contents are added
        // to the log text.
        if (savedInstanceState == null) {
            lifecycleLogger.log.logLifecycle("onCreateDialog")
        } else {
            lifecycleLogger.log.logLifecycle("onCreateDialog with savedInstanceState: $savedInstanceState")
        }
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Set the dialog's soft keyboard mode to adjust resize.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When there is no dialog, the resize setting is skipped.
        dialog?.setAdjustResize()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        lifecycleLogger.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        lifecycleLogger.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

}
