/*
 * Flips a contact's favourite state: saves the negated flag through the activity's repository,
 * pads the work to at least 500 ms, then dismisses the wait dialog and updates the button and flag
 * on the main dispatcher.
 */
package max

import com.cysadex.contacts.frontend.ContactDetailsActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class FavouriteToggleJob(
  private val activity: ContactDetailsActivity,
  private val dialog: PleaseWaitDialogFragment
)
{
  suspend fun run()
  {
    val start = System.currentTimeMillis()
    activity.userContactRepository.insertUserContact(activity.displayableContact.contactKey, !activity.isFavourite)

    val timeSpent = System.currentTimeMillis() - start

    // Take at least 500ms in total before going on
    if (timeSpent < 500)
    {
      // For example, a 120 ms save waits another 380 ms.
      delay(500 - timeSpent)
    }

    withContext(activity.withUserEventContext().dispatchers.main())
    {
      dialog.dismiss()
      // Runs before the flag flips, so both this call and the next line negate the old value.
      activity.updateFavouriteButton(!activity.isFavourite)
      activity.isFavourite = !activity.isFavourite
    }
  }
}
