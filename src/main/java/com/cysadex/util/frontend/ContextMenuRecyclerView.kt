/*
 * Supplies context menu info for RecyclerView rows. showContextMenuForChild records the
 * long-pressed child's adapter position and item id in a RecyclerContextMenuInfo, and
 * getContextMenuInfo later returns that stored object to the menu code. The stored value changes
 * only when a long press resolves to a valid position.
 */
package com.cysadex.util.frontend

import android.content.Context
import android.util.AttributeSet
import android.view.ContextMenu
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView that provides its own ContextMenuInfo, holding the adapter position and item id
 *  of the child whose context menu is being shown.
 */
class ContextMenuRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    /**
     * equals and hashCode use only position and itemId, so two infos for the same row and id
     * compare equal.
     */
    class RecyclerContextMenuInfo(val position: Int, val itemId: Long) : ContextMenu.ContextMenuInfo {
        override fun hashCode(): Int {
            var result = position
            result = 31 * result + itemId.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RecyclerContextMenuInfo) return false

            if (position != other.position) return false
            if (itemId != other.itemId) return false

            return true
        }

        override fun toString(): String {
            return "RecyclerContextMenuInfo(position=$position, id=$itemId)"
        }
    }

    private  var contextMenuInfo: ContextMenu.ContextMenuInfo? = null

    override fun showContextMenuForChild(originalView: View): Boolean {
        val longPressPosition = getChildAdapterPosition(originalView)
        // A negative position, meaning the child maps to no adapter item, keeps the previous info
        // and shows no menu.
        if (longPressPosition >= 0) {
            val longPressId = adapter!!.getItemId(longPressPosition)
            contextMenuInfo = RecyclerContextMenuInfo(longPressPosition, longPressId)
            return super.showContextMenuForChild(originalView)
        }
        return false
    }

    override fun getContextMenuInfo(): ContextMenu.ContextMenuInfo? {
        return contextMenuInfo
    }
}
