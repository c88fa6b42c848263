package max

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Decides at startup whether the agreement step has to run: it is due while the monitor is active
 * and the step is required. App wires [listener] to the three sources, so any change they report
 * re-evaluates the state; observers added to [stateSource] hear each new evaluation.
 */
class StartupStateMonitor {
    private var activeFlag = false
    private var requiredFlag = false

    /** Whether the agreement step is due, as last evaluated. */
    var agreementDue = false
        private set

    val stateSource = Source()
    val eventSource = Source()
    val updateSource = Source()

    val listener: () -> Unit = { evaluate() }

    fun setActive(active: Boolean) {
        activeFlag = active
        evaluate()
    }

    fun setRequired(required: Boolean) {
        requiredFlag = required
        evaluate()
    }

    private fun evaluate() {
        val due = activeFlag && requiredFlag
        if (due != agreementDue) {
            agreementDue = due
            LOG.debug("Agreement step due: $due")
            stateSource.notifyListeners()
        }
    }

    /** A list of change listeners; the monitor's own listener may be in several of them. */
    class Source {
        private val listeners = CopyOnWriteArrayList<() -> Unit>()

        fun addListener(listener: () -> Unit) {
            listeners.addIfAbsent(listener)
        }

        fun register(listener: () -> Unit) = addListener(listener)

        fun notifyListeners() {
            for (listener in listeners) {
                listener()
            }
        }
    }

    companion object {
        private val LOG = AppLog2(StartupStateMonitor::class.java)
    }
}
