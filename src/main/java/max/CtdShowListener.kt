package max

import android.content.DialogInterface

/** Logs the click-to-dial source dialog coming up with the user's phones (redacted). */
class CtdShowListener(private val fragment: CallMeOnDialogFragment, private val myPhonesString: String) :
    DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        CallMeOnDialogFragment.LOG.info("Showing CTD source choice for " + fragment.tag +
            " with phones " + PiiRedactor.instance.hash(myPhonesString))
    }
}
