/*
 * Shows a dialog asking the user to rate the app, with positive, neutral and negative buttons.
 * Building the dialog first gets a rating tracker from Koin with this fragment's context and
 * records an event on it. A separate service connection, once bound, takes the rating object from
 * the service, sets the flag that stops further rating notifications, refreshes the toolbar rating
 * icon and unbinds itself.
 */
package max

import android.app.Dialog
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.main.frontend.MainActivity
import com.cysadex.rating.RatingManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class RatingDialogFragment : DialogFragment(), KoinComponent {

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Ensure the rating notifier has been created
    val ratingNotifier: RatingTracker = get { parametersOf(requireContext()) }
    ratingNotifier.track(401)

    val builder = AlertDialog.Builder(requireContext())
    builder.setTitle(R.string.rating_dialog_title)
    // Positive and neutral buttons share one listener class and differ only in the second
    // argument.
    builder.setPositiveButton(R.string.rating_dialog_positive_button, RatingButtonListener(this, 0))
    builder.setNeutralButton(R.string.rating_dialog_neutral_button, RatingButtonListener(this, 1))
    builder.setNegativeButton(R.string.rating_dialog_negative_button, CancelClickListener)

    return builder.create()
  }

  val ratingServiceConnection = object : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
      (service as RemoteServiceInterface2).getRating().let {
        RatingManager.LOG.info("User has requested no more feedback requests - don't Ask Again")
        it.settings.setBoolean("preventRatingNotifications", true)
        updateRatingIcon()
      }
      // Unbinding right after the write makes this a one-time action.
      requireContext().unbindService(this)
    }

    override fun onServiceDisconnected(name: ComponentName) {}

  }

  private fun updateRatingIcon() {
    // The icon refresh applies only to a MainActivity host; any other host skips it.
    if (requireActivity() is MainActivity) {
      val activity = requireActivity() as? MainActivity
      activity!!.updateRatingIcon(activity.findViewById<ImageView>(R.id.toolbarRating))
    }
  }

  companion object {
    private val LOG = AppLog2(RatingDialogFragment::class.java)
  }
}
