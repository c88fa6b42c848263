/*
 * Shows a ContactsSettingsFragment that receives the launching intent's extras as arguments, and
 * on back asks it to broadcast account changes before normal back handling.
 */
package com.cysadex.contacts.frontend

import android.os.Bundle
import androidx.fragment.app.commit
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.BaseActivity
import max.ContactsSettingsFragment

class ContactsSettingsActivity : BaseActivity() {

    override fun onBackPressed() {
        // Tell the fragment about any changes
        contactsSettingsFragment.broadcastAccountChanges()
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.contacts_settings_activity)

        // Set up the title
        val toolbar = findViewById<MaxToolbar>(R.id.toolbar)
        toolbar.setTitleFromResource(this, R.string.contacts_settings_toolbar_title)

        val args = intent.extras
        contactsSettingsFragment = ContactsSettingsFragment()
        contactsSettingsFragment.arguments = args
        supportFragmentManager.commit {
            // replace also runs on recreation, swapping out any restored fragment, so the field
            // always refers to the fragment on screen.
            replace(R.id.contacts_settings_fragment_holder, contactsSettingsFragment)
        }
    }

    private lateinit var contactsSettingsFragment: ContactsSettingsFragment
}
