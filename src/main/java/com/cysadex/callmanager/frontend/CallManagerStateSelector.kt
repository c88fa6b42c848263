/*
 * Container of call-manager rows that checks the rows whose profile name matches a given
 * forwarding mode. setCorrectSelection walks the direct children and checks or unchecks each
 * CallManagerStatusRowNotTinted.
 */
package com.cysadex.callmanager.frontend

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import max.AppLog2
import max.ForwardingMode

/*
 * Root UI for selecting call managers
 */
class CallManagerStateSelector(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    fun setCorrectSelection(profile: ForwardingMode) {
        logger.i("Setting correct selection to ${profile.name}")
        val rowCount = childCount
        if (rowCount > 0) {
            for (i in 0 until rowCount) {
                val row = getChildAt(i)
                // Children of any other type, including CallManagerStatusRow, are skipped and keep
                // their state.
                if (row is CallManagerStatusRowNotTinted) {
                    // This compares the enum constant's name to the row's profileName attribute,
                    // so a row with no profileName is never checked.
                    val checked = profile.name == row.profileName
                    if (checked) {
                        logger.i("Setting row state to $checked for ${profile.name}")
                    }
                    row.setSelected(checked)
                }
            }
        }
    }

    companion object {
        val logger = AppLog2(CallManagerStateSelector::class.java)
    }
}
