package max

import android.view.View

/**
 * The buttons of CellularEducationFragment: 0 back, 1 share contacts (asks for the contacts
 * permission through the callbacks), 2 skip and 3 continue (both close the education screen).
 */
class EducationClickListener(private val fragment: CellularEducationFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.handleBack()
            1 -> {
                LOG.logUserAction("Clicked 'Share contacts'")
                fragment.callbacks?.onSkipped()
            }
            2 -> {
                LOG.logUserAction("Clicked 'Skip'")
                fragment.dismissListener?.onDismiss()
            }
            else -> {
                LOG.logUserAction("Clicked 'Continue'")
                fragment.dismissListener?.onDismiss()
            }
        }
    }

    companion object {
        private val LOG = AppLog2(CellularEducationFragment::class.java)
    }
}
