/*
 * Shows a ContactChatFragment below a toolbar that can be swapped for a search bar. onCreate adds
 * the fragment under a fixed tag only on first creation and otherwise picks up the restored one,
 * keeping chooseAddressFragment pointed at it. The search menu item shows the search bar, focuses
 * its field, raises the keyboard and switches the fragment into search mode; getSearchEditText
 * hands that same field out through TextInputHolder.
 */
package com.cysadex.contacts.frontend

import androidx.core.content.ContextCompat
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.textfield.TextInputEditText
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.util.tinted.TintedImageView
import max.AbstractContactsListFragment
import max.AppLog2
import max.BaseActivity
import max.ClickDispatcher
import max.ContactChatFragment
import max.TextInputHolder

class ChooseChatAddressActivity : BaseActivity(), TextInputHolder {

    /**
     * Stays null after recreation if no ContactChatFragment is found under the tag, so uses are
     * null-safe.
     */
    var chooseAddressFragment: ContactChatFragment? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.link_contact_with_chat_activity)

        val toolbar = findViewById<MaxToolbar>(R.id.toolbar)
        toolbar.setTitleFromResource(this, R.string.link_contact_with_chat_toolbar_title)

        val backButton = findViewById<TintedImageView>(R.id.contactsSearchBack)
        backButton.setOnClickListener(ClickDispatcher(this))

        // The fragment manager restores the fragment on recreation, so it is added only on first
        // creation; on recreation this field is set from the restored fragment.
        if (savedInstanceState == null) {
            logger.info("onCreate - add fragment")
            chooseAddressFragment = ContactChatFragment()
            // Uses the file-private commit helper below, which builds and commits one transaction.
            supportFragmentManager.commit {
                add(R.id.link_contact_with_chat_fragment_holder, chooseAddressFragment!!, CHOOSE_CHAT_ADDRESS_FRAGMENT_TAG)
            }
        } else {
            // as? gives null instead of throwing when the tag is missing or holds another fragment
            // type.
            chooseAddressFragment = supportFragmentManager.findFragmentByTag(CHOOSE_CHAT_ADDRESS_FRAGMENT_TAG) as? ContactChatFragment
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.link_contact_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.link_contact_search -> {
                logger.logUserAction("Clicked 'Search contacts' button")
                findViewById<LinearLayout>(R.id.contactsSearchToolbar).visibility = View.VISIBLE
                findViewById<MaxToolbar>(R.id.toolbar).visibility = View.GONE
                findViewById<TextInputEditText>(R.id.contactsSearchEditText).requestFocus()
                val contactsSearchEditText = findViewById<TextInputEditText>(R.id.contactsSearchEditText)
                // !! throws if the input method service is unavailable.
                val imm = ContextCompat.getSystemService(this, InputMethodManager::class.java)!!
                imm.showSoftInput(contactsSearchEditText, InputMethodManager.SHOW_IMPLICIT)
                // If the fragment is missing, the search bar still shows but no list enters search
                // mode.
                chooseAddressFragment?.apply { setSearchMode(true) }
                // true marks the item handled; every other item goes to the superclass.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSearchRequested(): Boolean {
        val contactPicker = supportFragmentManager.findFragmentByTag(CHOOSE_CHAT_ADDRESS_FRAGMENT_TAG)
        if (contactPicker != null) {
            // Unlike onCreate, this cast throws if the tagged fragment is of another type.
            contactPicker as ContactChatFragment
            AbstractContactsListFragment.logger.logUserAction("Clicked search")
        } else {
            return super.onSearchRequested()
        }
        // Returning true consumes the search request once the fragment exists.
        return true
    }

    override fun getSearchEditText(): TextInputEditText {
        return findViewById(R.id.contactsSearchEditText)
    }

    companion object {

        private val logger = AppLog2(ChooseChatAddressActivity::class.java)
        const val CHOOSE_CHAT_ADDRESS_FRAGMENT_TAG = "chooseChatAddressFragment"
    }
}

/** Runs [body] on a new transaction of this manager and commits it. */
private inline fun FragmentManager.commit(body: FragmentTransaction.() -> Unit) {
    // commit schedules the transaction on the main thread rather than running it at once.
    beginTransaction().apply(body).commit()
}
