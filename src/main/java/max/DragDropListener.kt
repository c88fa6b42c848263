/*
 * Handles drag events in one of two modes chosen by the constructor. With a RecyclerView, a drop
 * makes the target view and the dragged view visible again and refreshes the list. With a
 * ContactDropTarget, a drop passes the dragged view's contact to the target's handler and hides
 * the drop hint. Both modes accept every drag event by returning true.
 */
package max

import android.view.DragEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DragDropListener : View.OnDragListener {

    private val target: Any?
    private val mKind: Int

    constructor(recyclerView: RecyclerView?) {
        mKind = 0
        target = recyclerView
    }

    constructor(dropZone: ContactDropTarget) {
        mKind = 1
        target = dropZone
    }

    override fun onDrag(v: View, event: DragEvent): Boolean {
        when (mKind) {
            REBUILD_LIST -> {
                val recyclerView = target as RecyclerView?
                when (event.action) {
                    DragEvent.ACTION_DROP -> {

                        v.visibility = View.VISIBLE

                        // Refresh the list after the drop
                        recyclerView?.adapter?.notifyDataSetChanged()

                        // The drag must have been started with the dragged View as its local
                        // state, or this cast throws.
                        val view = event.localState as View
                        view.visibility = View.VISIBLE
                    }
                }
                return true
            }

            ADD_CONTACT -> {
                val dropZone = target as ContactDropTarget
                if (event.action == DragEvent.ACTION_DROP) {
                    val dragView = event.localState as View

                    // The dragged view's tag must be a DisplayableContact and the handler must be
                    // set; otherwise the cast or !! throws.
                    val dropContact = dragView.tag as DisplayableContact
                    dropZone.handler!!.onDrop(dropContact)
                    dropZone.dropHint.visibility = View.GONE
                    dragView.visibility = View.VISIBLE
                }
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * These must match the mKind values the constructors assign: 0 for a list and 1 for a drop
         * zone.
         */
        private const val REBUILD_LIST = 0
        private const val ADD_CONTACT = 1
    }
}
