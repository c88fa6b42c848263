package max

import android.content.Context
import androidx.loader.content.AsyncTaskLoader

/** Loads the name and contact id of [remoteJid] (see ImLoginController.lookupRosterEntry). */
class ContactLoader(context: Context, private val remoteJid: String) : AsyncTaskLoader<SimpleContactEntry>(context) {
    override fun onStartLoading() = forceLoad()

    override fun loadInBackground(): SimpleContactEntry =
        ContactRepositoryFactory.getImSystem().lookupRosterEntry(remoteJid)
}
