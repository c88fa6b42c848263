package max

import android.R.layout.simple_list_item_1
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * The favourite contacts laid over the in-call screen ([overlayView], hidden until shown): a
 * favourite, or the last row ("All contacts"), is handed to [listener] and the overlay hides.
 */
class FavouritesOverlay(activity: AppCompatActivity, repository: ContactsRepository) : FavouritesPicker {

    @JvmField val overlayView: ListView = activity.findViewById(R.id.favourites_overlay)
    @JvmField var listener: FavouritesPicker.Callback? = null
    /** How many favourites the overlay lists. */
    @JvmField var favouriteCount = 0

    private var favourites: List<Contact> = emptyList()

    init {
        repository.favouriteContacts.observe(activity) { contacts ->
            favourites = contacts
            favouriteCount = contacts.size
            overlayView.adapter = ArrayAdapter(
                activity, simple_list_item_1,
                contacts.map { it.displayContact.displayName } + activity.getString(R.string.favourites_show_all)
            )
        }
        if (repository.refreshTrigger.value == null) repository.refreshTrigger.value = Unit
        overlayView.setOnItemClickListener { _, _, position, _ ->
            overlayView.visibility = View.GONE
            val chosen = favourites.getOrNull(position)
            if (chosen != null) listener?.onContactSelected(chosen) else listener?.onShowAll()
        }
    }
}
