/*
 * Binds name and number pairs to list rows, showing each name and a display-formatted number, and
 * gives each row's container a click listener that carries the pair, this adapter and the row
 * position. Child views are found once per row view and cached as tags on it, so recycled rows
 * skip the view search. showContextMenu builds a dialog with an edit option, plus a delete option
 * only when the config's position is above zero, and sends picks and cancels to listeners that
 * receive this adapter.
 */
package max

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.SimpleAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.ctd.frontend.CallbackNumbersActivity
import java.util.ArrayList
import java.util.HashMap
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CallbackNumbersAdapter(@JvmField val activity: CallbackNumbersActivity,
                             resource: Int, list: List<NameNumberPair>) :
    ArrayAdapter<NameNumberPair>(activity, resource, list), KoinComponent {

    companion object {
        val LOG = AppLog2(CallbackNumbersAdapter::class.java)
    }

    private val inflater: LayoutInflater = ContextCompat.getSystemService(activity, LayoutInflater::class.java)!!
    private val brandServiceLazy: PhoneNumberFormatter by inject()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val convertViewStorageRef = convertView

        val item = getItem(position)!!

        val name = item.name
        val number = item.number

        // A recycled row is reused as it is; a new row is inflated, with no parent, only when no
        // view is passed in to recycle.
        val convertViewLocal: View = convertViewStorageRef ?: run {
            inflater.inflate(R.layout.my_phones_row, null)
        }

        val viewHolder = convertViewLocal
        val nameView = findCachedView(viewHolder, R.id.phone_name) as TextView
        val numberView = findCachedView(viewHolder, R.id.phone_number) as TextView
        nameView.text = name
        numberView.text = brandServiceLazy.formatForDisplay(number)

        // The listener is set again on every bind because a recycled row may have been showing a
        // different position before.
        val container = findCachedView(viewHolder, R.id.my_phone_container)!!
        container.setOnClickListener(CallbackNumberClickListener(name, number, this, position))

        return convertViewLocal
    }

    // Looks up a child view, caching it as a tag on the parent view under the same id
    fun findCachedView(view: View, id: Int): View? {
        // The tag key is the child's own resource id, so each child is cached on the row under its
        // own id; a lookup that finds no child caches null and is searched again on the next call.
        var cachedView: View? = view.getTag(id) as? View

        if (cachedView == null) {
            cachedView = view.findViewById(id)
            view.setTag(id, cachedView)
        }

        return cachedView
    }

    // Show an options menu allowing the user to edit or delete their stored callback number
    fun showContextMenu(config: CallbackNumbersActivity.MyPhonesConfig) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(config.dialogName)

        val data = ArrayList<HashMap<String, String>>()
        val item = HashMap<String, String>()

        item["optionname"] = activity.getString(R.string.my_phones_edit)
        data.add(item)

        // Position 0 gets only the edit option; position 2, for example, gets edit and then
        // delete.
        if (config.dialogNumberPosition > 0) {
            val mapping = HashMap<String, String>()
            mapping["optionname"] = activity.getString(R.string.my_phones_delete)
            data.add(mapping)
        }

        // Each map's "optionname" value fills the option_name view in one dialog row, so the order
        // of the list sets the order of the menu.
        val simpleAdapter = SimpleAdapter(activity, data, R.layout.my_phones_context_row,
                arrayOf("optionname"),
                intArrayOf(R.id.option_name))
        val listener = DialogClickListener2(this, config)
        builder.setAdapter(simpleAdapter, listener)
        builder.setOnCancelListener(ContextMenuCancelListener(this))

        builder.create().show()
    }
}
