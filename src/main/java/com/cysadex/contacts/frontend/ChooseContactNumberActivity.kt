/*
 * Hosts a ContactPickerFragment in the content view under a fixed tag, with a toolbar set to back
 * navigation. The fragment is added only on first creation, since the fragment manager restores it
 * on recreation, and a search request is consumed and logged while it is present.
 */
package com.cysadex.contacts.frontend

import android.os.Bundle
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.AbstractContactsListFragment
import max.BaseActivity
import max.ClickDispatcher
import max.ContactPickerFragment

/**
 * An Activity which hosts a ContactPickerFragment to let the user choose
 * a contact number.
 */
class ChooseContactNumberActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.choose_contact_number_actvity)

        // Set the toolbar buttons as appropriate
        val toolbar = findViewById<MaxToolbar>(R.id.toolbar)
        setToolbar(toolbar)
        findViewById<MaxToolbar>(R.id.toolbar).setBackNavigation()
        findViewById<MaxToolbar>(R.id.toolbar).setNavigationOnClickListener(ClickDispatcher(this))

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                            R.id.content,
                            ContactPickerFragment(),
                            CHOOSE_CONTACT_NUMBER_FRAGMENT_TAG).commit()
        }
    }

    override fun onSearchRequested(): Boolean {
        val contactPicker = supportFragmentManager.findFragmentByTag(
                                CHOOSE_CONTACT_NUMBER_FRAGMENT_TAG)
        if (contactPicker != null) {
            // This cast throws if a fragment of another type holds the tag.
            contactPicker as ContactPickerFragment
            AbstractContactsListFragment.logger.logUserAction("Clicked search")
        } else {
            // Without the fragment, the default search handling runs.
            return super.onSearchRequested()
        }
        return true
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Same tag is used to add the fragment and to find it for search requests.
         */
        private const val CHOOSE_CONTACT_NUMBER_FRAGMENT_TAG = "chooseContactNumberFragment"
    }
}
