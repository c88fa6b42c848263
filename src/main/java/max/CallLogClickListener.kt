/*
 * Handles clicks in the call log list, with one listener instance per action and listenerType
 * choosing it. Row clicks keep one expanded row by storing the open holder and its call ID on the
 * shared adapter. Contact actions find the row's item by the holder's position and pass its number
 * to the contacts helper. Call-back clicks place the call through the model's call log store, move
 * the disabled state to the clicked view, and send an analytics event.
 */
package max

import android.view.View
import com.cysadex.global.frontend.MainTab
import org.koin.core.component.get

/** Animates the row's details open or closed. */
private fun View.expand(listener: ScrollListener?) = ViewAnimationsKt.expand(this, listener)

private fun View.collapse(listener: ScrollListener?) = ViewAnimationsKt.collapse(this, listener)

/**
 * listenerType 0 toggles expansion, 1 views a contact, 2 creates a contact, and any other value
 * calls back.
 */
class CallLogClickListener(val adapter: CallLogAdapter, val listenerType: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (listenerType) {
            0 -> { // Expand the clicked row, collapsing the previously expanded one
                // Expansion clicks come from a child view, so the ViewHolder is read from the
                // parent's tag, not from the clicked view's own tag.
                val viewHolder = (view.parent as View).tag as CallLogAdapter.ViewHolder
                // True when the clicked row is not the open one. If row A is open and A is
                // clicked, A closes and nothing opens. If B is clicked, A closes and B opens.
                val isNewCollapse = viewHolder.callId != adapter.selectedCallId
                val old = adapter.lastViewHolder
                if (old != null) {
                    old.expandableContainer!!.collapse(null)
                    old.setExpanded(false)
                }
                // Selection is cleared before it may be set again, so clicking the open row leaves
                // no row selected.
                adapter.lastViewHolder = null
                adapter.selectedCallId = null
                if (isNewCollapse) {
                    viewHolder.expandableContainer!!.expand(null)
                    viewHolder.setExpanded(true)
                    adapter.lastViewHolder = viewHolder
                    adapter.selectedCallId = viewHolder.callId
                }
            }
            1 -> { // View contact
                // A view whose tag is not a ViewHolder makes this line throw.
                val viewHolder = (view.tag as? CallLogAdapter.ViewHolder)!!
                val item = adapter.getItem(viewHolder.position)
                // With no activity, nothing happens. Otherwise the number goes through E.164
                // formatting, and the raw number is used when formatting gives null.
                val activity = adapter.callLogModel.activity
                if (activity != null) {
                    (adapter.settingsStore as ContactsHelper).handleViewContactPressed(
                        activity, item!!.number?.let { adapter.commonService.formatE164Static(it) ?: it })
                }
            }
            2 -> { // New contact
                val viewHolder = (view.tag as? CallLogAdapter.ViewHolder)!!
                val item = adapter.getItem(viewHolder.position)
                (adapter.settingsStore as ContactsHelper).createContact(
                    adapter.callLogModel.activity, item!!.number, 0, null)
            }
            else -> { // Call back
                val viewHolder = (view.tag as? CallLogAdapter.ViewHolder)!!
                val item = adapter.getItem(viewHolder.position)!!
                CallLogAdapter.LOG.logUserAction("Making call from call log to ${PiiRedactor.instance.redactJson(item.number)}")
                // Items of type 2 can be called back only when callbackAllowed is set. Every other
                // type always can.
                val canCallback = item.type != 2 || item.callbackAllowed
                val text = adapter.callLogModel
                // A missing number is sent as an empty string. The contact name is taken from the
                // row's displayed label.
                val number = item.number ?: ""
                val contactName = viewHolder.nameLabel!!.text.toString()
                val uuid = item.correlator
                // The correlator is stored on the model before the call is placed, so the model
                // holds it when the result comes back.
                text.callCorrelator = uuid
                CallLogFragment.LOG.info("makeCall to " +
                    "${PiiRedactor.instance.redactJson(number)} with correlator $uuid")
                text.callLogStore?.placeCallForResult(
                    number,
                    contactName,
                    MainTab.CALLLOG.name,
                    text,
                    1,
                    canCallback)

                // headerView remembers the last call-back view. The previous one is enabled again
                // and the clicked one is disabled, so this listener leaves at most one disabled.
                adapter.headerView?.isEnabled = true
                adapter.headerView = view
                view.isEnabled = false
                // Track Call log call back
                val analytics = adapter.get<AnalyticsTracker>()
                // stats turns the numeric call type into the label sent with the event.
                val stats = adapter.get<CallStatsReporter>()
                val type = item.type
                analytics.trackEventWithData(
                    "CL call back",
                    "Type of call",
                    stats.callTypeString(type))
            }
        }
    }
}
