/*
 * Loads the recipient arguments on the IO dispatcher, then builds an ImRecipientsFragment from
 * them, stores it in recipientsFragment and adds it over the activity's content view.
 */
package max

import android.os.Bundle
import com.cysadex.im.frontend.IMAddParticipantsActivity
import kotlinx.coroutines.withContext

internal suspend fun IMAddParticipantsActivity.showAddParticipantsFragment() {
    val args = withContext(coroutineDispatchers.value.dispatchers.io()) {
        IMAddParticipantsActivity.loadRecipients(this@showAddParticipantsFragment, Bundle())
    }

    val fragment = ImRecipientsFragment().apply {
        arguments = args
    }

    this@showAddParticipantsFragment.recipientsFragment = fragment

    // The !! below relies on the assignment just above.
    supportFragmentManager
        .beginTransaction()
        .add(android.R.id.content, recipientsFragment!!, null)
        .commit()
}
