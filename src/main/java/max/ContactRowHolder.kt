package max

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A contact row; a click on it passes the row view and [contact] to the list's listener. */
class ContactRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var contact: Contact? = null
}
