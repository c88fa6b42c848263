package max

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of an [OptionList]; a click on it hands the option's value to [onOptionClick]. */
class OptionViewHolder(itemView: View, private val onClick: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
    fun onOptionClick(value: Int) = onClick(value)
}
