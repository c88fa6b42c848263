package max

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows carry a checkbox. A click ticks or unticks the row's item through
 * [onItemChecked]; while [clickBlocker] is set, clicks are undone instead.
 */
abstract class CheckableListAdapter : RecyclerView.Adapter<CheckableListAdapter.ViewHolder>() {

    /** Why clicks are refused at the moment, or null when they are allowed. */
    var clickBlocker: Any? = null

    /** The item shown at [position]. */
    abstract fun itemAt(position: Int): Any?

    /** The checkbox of [holder] was clicked for [item] and shows the new state. */
    abstract fun onItemChecked(item: Any?, holder: ViewHolder)

    class ViewHolder(itemView: View, val checkbox: CheckBox) : RecyclerView.ViewHolder(itemView)

    companion object {
        val LOG = AppLog2(CheckableListAdapter::class.java)
    }
}
