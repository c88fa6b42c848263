package com.cysadex.ctd.frontend

import androidx.core.content.ContextCompat
import android.content.ComponentName
import android.content.ContentValues
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.material.textfield.TextInputEditText
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R

import max.AccountListParser
import max.AppLog2
import max.CallbackNumbersAdapter
import max.DialogClickListener2
import max.DialogDismissListener
import max.EditNumberClickListener
import max.ServiceBoundActivity
import max.NameNumberPair
import max.PiiRedactor
import max.PpsStore
import max.UiUtils
import max.TextWatcherAdapter
import org.koin.android.ext.android.get
import max.UiUtils.getPositiveButton
import max.setAdjustResize
import max.CryptoUtilsKt.urlEncode
import max.AccountService
import max.RemoteServiceInterface2
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView

/**
 * The "My phones" activity: it gets the list of "Call My Phone" numbers from the mailbox and lets
 * the user rename and delete them, or add new ones
 *
 */
class CallbackNumbersActivity : ServiceBoundActivity() {
    /**
     * Null until the service connects; position 0 always holds the default number.
     */
    private var phoneNumbers: ArrayList<NameNumberPair>? = null

    private var defaultNumber: String? = null
    private var phoneNumbersAdapter: CallbackNumbersAdapter? = null

    // Set from the "AddMyPhone" intent extra: open the add dialog once the list is loaded
    private var addMyPhoneExtra: Boolean = false

    // State of the add/edit dialog, kept across configuration changes
    lateinit var myPhonesConfig: MyPhonesConfig

    /*
     * The list position being edited (-1 when adding), the name and number shown
     * in the dialog, and whether the dialog is showing.
     */
    data class MyPhonesConfig(
            val dialogNumberPosition: Int = 0,
            val dialogName: String? = null,
            val dialogNumber: String? = null,
            var showingDialog: Boolean = false)

    /** The account's mailbox row; set once the service is bound. */
    private var mailbox: MailboxRow? = null

    /** The list of numbers, shown below the intro. */
    private var listView: ListView? = null

    /** Adds the list below the intro the first time it is needed. */
    private fun ensureList() {
        if (listView != null) return
        val list = ListView(this)
        (findViewById<TextView>(R.id.my_phones_intro).parent as ViewGroup)
            .addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        listView = list
    }

    /** Reads the account's mailbox row; changes given to update are written together by commit. */
    class MailboxRow(private val account: AccountService) {
        private val pending = ContentValues()

        val firstRow: ContentValues? get() = account.mailboxValues

        fun update(values: ContentValues) = pending.putAll(values)

        fun commit() {
            account.updateMailbox(ContentValues(pending))
            pending.clear()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.my_phones_activity)

        (findViewById(R.id.my_phones_toolbar) as MaxToolbar).setTitleFromResource(this,
                                        R.string.callback_numbers_activity_title,
                                        navigationButton = MaxToolbar.NavigationButton.BACK)

        /**
         * After a configuration change the retained state is reused and the AddMyPhone extra is
         * not read again, so the add dialog does not open a second time.
         */
        myPhonesConfig = lastCustomNonConfigurationInstance?.let {
            it as MyPhonesConfig
        } ?: run {
            addMyPhoneExtra = intent.getBooleanExtra("AddMyPhone", false)
            MyPhonesConfig()
        }

        // Format the intro with the brand name.
        val splashIntro = getString(R.string.my_phones_activity_intro, getString(R.string.BRAND_NAME))

        val tvSplashIntro = findViewById(R.id.my_phones_intro) as TextView
        tvSplashIntro.text = splashIntro

        ensureList()

        registerForContextMenu(listView!!)
    }

    /*
     * Inflate the options menu for this activity
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.my_phones_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.my_phones_add -> { // Add a new number to the list
                LOG.logUserAction("Selected add from menu")
                // Position -1 with no name or number puts the dialog into add mode with empty
                // boxes.
                myPhonesConfig = myPhonesConfig.copy(dialogNumberPosition = -1,
                                                       dialogName = null,
                                                       dialogNumber = null,
                                                       showingDialog = false)
                showEditDialog(true)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Hide the "Add" button when the maximum number of phones are configured.
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)

        val addMenuItem = menu.findItem(R.id.my_phones_add)

        // A list that has not loaded yet leaves Add visible; five or more entries hide it.
        val maxNumberPhonesReached = (phoneNumbers != null) && (phoneNumbers!!.size >= 5)
        addMenuItem.setVisible(!maxNumberPhonesReached)

        return true
    }

    override fun onRetainCustomNonConfigurationInstance(): Any? {
        val name: String
        val number: String
        // When adding, or before the list is loaded, blanks are kept. Otherwise the name and
        // number come from the stored entry at that position, not from the dialog boxes.
        if ((myPhonesConfig.dialogNumberPosition == -1) || (phoneNumbersAdapter == null)) {
            name = ""
            number = ""
        } else {
            name = (phoneNumbersAdapter!!.getItem(myPhonesConfig.dialogNumberPosition)
                    as NameNumberPair).name
            number = (phoneNumbersAdapter!!.getItem(myPhonesConfig.dialogNumberPosition)
                    as NameNumberPair).number
        }

        return myPhonesConfig.copy(dialogName = name, dialogNumber = number)
    }

    /*
     * Once the service is bound, read the numbers from the SipStore and the
     * mailbox table and fill the list.
     */
    override fun onServiceConnected(className: ComponentName?, theService: IBinder?) {
        super.onServiceConnected(className, theService)
        mailbox = MailboxRow((theService as RemoteServiceInterface2).accountService)

        // Take the default number from the SipStore, or else from the mailbox table.
        val sipNumber = get<PpsStore>().username
        // The SipStore username takes precedence over the mailbox number.
        if (sipNumber != null) {
            LOG.info("Use number stored in the SipStore")
            defaultNumber = sipNumber
        } else {
            val mailboxRow = mailbox?.firstRow
            if (mailboxRow != null) {
                LOG.info("Use number from the mailbox table")
                defaultNumber = mailboxRow.getAsString("number")
            }
        }

        // Get the raw content of the "ctd_source_numbers" field from the mailbox table
        val mailboxRow = mailbox!!.firstRow
        // With no mailbox row an empty string is parsed, so the list can still hold the default
        // number.
        val sourceNumbers: String = if (mailboxRow != null) {
            val myNumbers = mailboxRow.getAsString("ctd_source_numbers")
            LOG.info("got source numbers: " + PiiRedactor.instance.hash(myNumbers))
            myNumbers
        } else {
            ""
        }

        // Parse the list into a collection of name/number pairs
        phoneNumbers = AccountListParser.parseAccountList(this, sourceNumbers, defaultNumber)

        // Create the adapter that converts the Array to ListView rows
        val adapter = CallbackNumbersAdapter(this, R.layout.my_phones_row, phoneNumbers!!)
        // Assign the adapter to the ListView
        phoneNumbersAdapter = adapter

        // ensureList runs again so listView exists before the adapter is attached.
        synchronized(this) {
            ensureList()
            listView!!.adapter = adapter
        }

        // Reopen the dialog that was showing before a configuration change.
        if (myPhonesConfig.showingDialog) {
            // A dialog restored after a configuration change takes precedence over the AddMyPhone
            // extra.
            adapter.showContextMenu(myPhonesConfig)
        } else if (addMyPhoneExtra) {
            // Adding a new number as requested by the intent
            myPhonesConfig = myPhonesConfig.copy(dialogNumberPosition = -1,
                                                 dialogName = null,
                                                 dialogNumber = null,
                                                 showingDialog = false)

            showEditDialog(true)
        }
    }

    /*
     * Show Dialog to add / rename / edit a phone number
     */
    internal fun showEditDialog(isAdd: Boolean) {
        val inflater = ContextCompat.getSystemService(this, LayoutInflater::class.java)!!
        val dialogLayout = inflater.inflate(R.layout.callback_numbers_dialog, null)
        val nameBox = dialogLayout.findViewById<TextInputEditText>(R.id.my_phones_name_entry_box)
        val phoneBox = dialogLayout.findViewById<TextInputEditText>(R.id.my_phones_number_entry_box)

        val dialogNumberPosition = myPhonesConfig.dialogNumberPosition

        if (phoneBox != null) {
            // Set the entered text to the number
            phoneBox.setText(myPhonesConfig.dialogNumber)
            // Move the cursor to the end of the number
            phoneBox.setSelection(phoneBox.getText().toString().length)
            // The first (default) number can't be edited.
            phoneBox.setEnabled(dialogNumberPosition != 0)
        }

        if (nameBox != null) {
            // Set the entered text to the name
            nameBox.setText(myPhonesConfig.dialogName)
            // Move the cursor to the end of the name
            nameBox.setSelection(nameBox.getText().toString().length)
            // Bring up the keyboard and focus on the name
            nameBox.requestFocus()
        }

        // Create a Builder to display the dialog
        val builder = AlertDialog.Builder(this)
        val tag: String

        // The title depends on whether a number is added or edited.
        if (isAdd) {
            // Selecting "add" for the number
            builder.setTitle(getString(R.string.my_phones_dialog_add_title))
            tag = "MyPhones add"
        } else {
            // Editing an existing number
            builder.setTitle(getString(R.string.my_phones_dialog_edit_title))
            tag = "MyPhones edit"
        }

        // Add the custom layout to the AlertDialog
        builder.setView(dialogLayout)

        // Add action buttons

        builder.setPositiveButton(R.string.global_OK, EditNumberClickListener(this, nameBox, phoneBox, dialogNumberPosition, tag))
        builder.setNegativeButton(R.string.global_Cancel, DialogClickListener2(this, tag))
        builder.setOnDismissListener(DialogDismissListener(this, tag))

        // Create the dialog from the Builder
        val alertDialog = builder.create()
        alertDialog.setAdjustResize()
        alertDialog.show()

        // OK is only enabled while both the number and the name are filled in
        val setOkEnabled = TextWatcherAdapter.OnTextChangedWatcher {
            val okButton = alertDialog.getPositiveButton()
            val enterPhone = !phoneBox.text.isNullOrEmpty()
            val enterName = !nameBox.text.isNullOrEmpty()
            okButton.isEnabled = enterPhone && enterName
        }

        phoneBox.addTextChangedListener(setOkEnabled)
        nameBox.addTextChangedListener(setOkEnabled)
    }

    /*
     * Saves the entry at the given list position: -1 adds the number, a null
     * number deletes the entry.
     */
    @JvmName("saveNumber")
    internal fun savePhoneNumbers(newNumber: NameNumberPair?, dialogPosition: Int) {
        // This is set on every delete, even when the position was out of range and nothing was
        // removed.
        var mustRemoveCallFrom = false
        // Edit or add the entered phone number in our list of phones

        if (newNumber == null) {
            // Delete the number; the default number at position 0 is never removed
            if ((dialogPosition > 0) && (dialogPosition < phoneNumbers!!.size)) {
                // An out-of-range position leaves the list unchanged.
                phoneNumbers!!.removeAt(dialogPosition)
            }
            mustRemoveCallFrom = true
        } else if (dialogPosition == -1) {
            // Adding a new number, so add it at the end
            phoneNumbers!!.add(newNumber)
        } else {
            // Update the existing number
            phoneNumbers!!.removeAt(dialogPosition)
            // The default number at position 0 keeps its number; only the name changes
            val actualNewNumber = if (dialogPosition == 0) {
                // If no default number is known, the entry is saved with an empty number.
                NameNumberPair(newNumber.name, defaultNumber ?: "", newNumber.isVisible)
            } else {
                newNumber
            }
            phoneNumbers!!.add(dialogPosition, actualNewNumber)
        }

        // Marshall the new list of numbers and names back into a text string
        val sb = StringBuilder()
        // Entries are joined as name:number separated by "|". For example, Home/123 and Work/456
        // become "Home:123|Work:456", with each part passed through urlEncode first.
        for (i in 0 until phoneNumbers!!.size) {
            if (i > 0) {
                sb.append("|")
            }
            sb.append(
                    urlEncode(phoneNumbers!![i].name)
            ).append(":").append(
                    urlEncode(phoneNumbers!![i].number)
            )
        }
        val newNumbers = sb.toString()
        PiiRedactor.instance.hash(newNumbers)

        // Update the mailbox provider with the new list of numbers
        val cv = ContentValues(1)
        cv.put("ctd_source_numbers", newNumbers)
        mailbox!!.update(cv)

        // If the deleted number was the selected "call from" number, reset the selection to 0.
        val ccfValue = mailbox!!.firstRow?.getAsInteger("ctd_call_from")
        // ctd_call_from is compared with the list position plus one. Deleting position 2 while
        // ctd_call_from is 3 resets it to 0.
        if (mustRemoveCallFrom && (ccfValue != null) && (ccfValue == dialogPosition + 1)) {
            val cv2 = ContentValues(1)
            cv2.put("ctd_call_from", 0)
            mailbox!!.update(cv2)
        } else if (mustRemoveCallFrom && (dialogPosition > 0) && (ccfValue != null) &&
                   (ccfValue > dialogPosition + 1)) {
            // A number after the deleted one moves up one position.
            val cv2 = ContentValues(1)
            cv2.put("ctd_call_from", ccfValue - 1)
            mailbox!!.update(cv2)
        }

        // Both the list update and any ctd_call_from change are committed together here.
        mailbox!!.commit()

        // Let the new numbers be displayed
        phoneNumbersAdapter?.notifyDataSetChanged()

        // Indicate we've finished editing
        myPhonesConfig = myPhonesConfig.copy(dialogNumberPosition = 0,
                                             dialogName = null,
                                             dialogNumber = null,
                                             showingDialog = false)
        invalidateOptionsMenu() // need to remove the add option if maximum reached
    }

    companion object {
        @JvmField
        val LOG = AppLog2(CallbackNumbersActivity::class.java)
    }
}
