/*
 * Shows the deleted items list by inflating the layout, titling the toolbar and placing a
 * DeletedItemsListFragment in its container, and logs each Back press as a user action.
 */
package com.cysadex.vm.frontend

import android.os.Bundle

import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R

import max.AppLog2
import max.BaseActivity

class DeletedItemsListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.deleted_items_list_activity)

        val deletedItemsListToolbar = findViewById<MaxToolbar>(R.id.deleted_items_list_toolbar)
        deletedItemsListToolbar.setTitleFromResource(this, R.string.deleted_items_list_toolbar_title)

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.deleted_items_list_fragment_container, DeletedItemsListFragment())
                .commit()
        }
    }

    override fun onBackPressed() {
        logger.logUserAction("Clicked 'Back'")
        super.onBackPressed()
    }

    companion object {
        private val logger = AppLog2(DeletedItemsListActivity::class.java)
    }
}
