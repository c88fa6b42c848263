/*
 * A RecyclerView ListAdapter shows hunt-group members in rows built in code. onCreateViewHolder
 * makes a horizontal LinearLayout, and the holder fills it with the picture, a vertical
 * name-and-number column and a status label. onBindViewHolder copies one MlhgMembersUiModel into
 * those views, and DIFF compares submitted lists so that only changed rows are rebound.
 */
package max

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.MlhgMembersViewModel.MlhgMembersUiModel

/**
 * The members of a hunt group, one row each: picture, name and number, and whether the member
 * is logged in to the group.
 */
class MlhgMembersAdapter : ListAdapter<MlhgMembersUiModel, MlhgMembersAdapter.MemberViewHolder>(DIFF) {

    class MemberViewHolder(row: LinearLayout) : RecyclerView.ViewHolder(row) {
        val avatar = ImageView(row.context)
        val name = TextView(row.context)
        val number = TextView(row.context)
        val status = TextView(row.context)

        init {
            val texts = LinearLayout(row.context).apply {
                orientation = LinearLayout.VERTICAL
                addView(name)
                addView(number)
            }
            row.addView(avatar, LinearLayout.LayoutParams(96, 96))
            // Width 0 with weight 1 gives the text column whatever space is left after the
            // 96-pixel picture and the status label, so the status stays at the row's end.
            row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(status)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // RecyclerView.LayoutParams are needed here because this row is the item view itself:
            // full width, with height taken from its content.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return MemberViewHolder(row)
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val member = getItem(position)
        holder.name.text = member.name
        holder.number.text = member.memberDirectoryNumber
        holder.status.setText(if (member.isLoggedIn) R.string.mlhg_logged_in_title else R.string.mlhg_logged_out_title)
        holder.avatar.setImageBitmap(member.avatar)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<MlhgMembersUiModel>() {
            // Rows are matched by directory number, so a member whose name or login state changes
            // is updated in place instead of being removed and added again.
            override fun areItemsTheSame(oldItem: MlhgMembersUiModel, newItem: MlhgMembersUiModel) =
                oldItem.memberDirectoryNumber == newItem.memberDirectoryNumber

            override fun areContentsTheSame(oldItem: MlhgMembersUiModel, newItem: MlhgMembersUiModel) =
                oldItem.name == newItem.name && oldItem.isLoggedIn == newItem.isLoggedIn && oldItem.avatar == newItem.avatar
        }
    }
}
