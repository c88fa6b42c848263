/*
 * Fetches phone settings off the main thread for a CallManagerInfoFragment. doInBackground asks
 * the owner's AccountService for the settings and hands them, together with this task, to the
 * fragment's postSummary. Service and illegal-state failures are logged instead of propagated.
 */
package max;

import android.os.AsyncTask;
import kotlin.jvm.internal.Intrinsics;

public final class SessionUpdateTask extends AsyncTask
{
    public SessionUpdateTask(CallManagerInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public java.lang.Object doInBackground(java.lang.Object[] objects) {
        Intrinsics.checkNotNullParameter(objects, "params");
        try {
            // Never runs; lets the checked ServiceException be caught below
            if (false) {
                throw (ServiceException) null;
            }
            CallManagerInfoFragment owner = this.owner;
            AppLog2 log = CallManagerInfoFragment.LOG;
            AccountService infoSource = owner.getAppService();
            // The owner must already have its service; Intrinsics.checkNotNull throws on null, and
            // neither catch clause below handles that.
            Intrinsics.checkNotNull(infoSource);
            // postSummary receives this task too, so it can tell which fetch produced the
            // settings.
            CallManagerInfoFragment.postSummary(owner, infoSource.getPhoneSettings(), this);
        } catch (ServiceException exception) {
            CallManagerInfoFragment.LOG.warn("Async task failed to fetch phone settings: " + exception);
        } catch (IllegalStateException e) {
            // This is logged, not rethrown. A ServiceException is logged too, and the task
            // always returns null.
            CallManagerInfoFragment.LOG.warn("Async task in illegal state - probably due to rotation");
        }
        return null;
    }

    public final CallManagerInfoFragment owner;
}
