/*
 * Keeps an editable recipient bar in which each chosen recipient is drawn as a clickable chip
 * image, with subclasses supplying the adapter, picker button, resolution test and bulk lookup.
 * Recipients live in the ordered `recipients` set. Typed text goes through processPendingText and
 * addRecipientsFromText into addRecipientWithLookup, whose lookup callback may promote, rename and
 * re-add entries. Every change ends in refreshRecipients, which rebuilds the chips once the box is
 * laid out. The set is restored from saved state or a preference in onViewCreated and written back
 * in onPause and onSaveInstanceState, while `pendingRecipients` lets a contacts change discard
 * lookup results still in flight.
 */
package com.cysadex.im.frontend

import android.app.Activity
import android.content.Intent
import android.database.ContentObserver
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import java.util.LinkedHashSet
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import max.ActionRunnable2
import max.AppLog2
import androidx.cursoradapter.widget.CursorAdapter
import max.BoundServiceFragment
import max.CallbackAdapter
import max.ClickDispatcher
import max.ContactDetailsLoader
import max.ContactLookupResult
import max.ContactsChangeListener
import max.ContactsChangeReceiver
import max.CursorTextUpdater
import max.EditorActionListener
import max.FocusChangeListener
import max.GroupChatRepository
import max.ImLoginController as IMSystem
import max.IMContactLookup as ImContactLookup
import max.ImHelper
import max.ChatPreferences
import max.ContactRepositoryFactory
import max.ImeKeyListener
import max.IntentContract
import max.ItemClickListener
import max.NoOpActionModeCallback
import max.NoOpTextChange
import max.PiiRedactor
import max.PreferenceStore2
import max.Recipient
import android.text.style.ImageSpan
import max.RecipientOptionsDialog
import max.RecipientTextListener
import max.ContactDropdownAdapter
import android.text.method.LinkMovementMethod
import max.SpaceTokenizer
import max.TextWatcherAdapter
import max.TouchDispatcher
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.inject

/**
 * Subclasses fill in the abstract hooks. `contactsEntryView` is only assigned in onViewCreated, so
 * any method that touches it needs the view to exist first.
 */
abstract class RecipientsBarFragment : BoundServiceFragment(), ContactsChangeListener {

    companion object {
        @JvmField
        val LOG = AppLog2(RecipientsBarFragment::class.java)
    }

    open val hintResId: Int = R.string.chat_new_im_recipient_hint

    /** The hint the entry box shows: [hintResId] unless a subclass picks another. */
    open val hintResId2: Int get() = hintResId

    lateinit var contactsEntryView: ContactsEntryTextView
    lateinit var imSystem: IMSystem

    /**
     * Set true by onResume after the chips are refreshed, and false by onPause after the
     * recipients are stored.
     */
    var resumed = false
    var lookupPending = false

    /**
     * Created in onCreate but only listening after registerContactsObserver;
     * unregisterContactsObserver nulls it, so the next register builds a fresh observer.
     */
    var contactsObserver: ContentObserver? = null

    lateinit var contactsChangeReceiver: ContactsChangeReceiver

    /**
     * Cleared by onCreate and addRecipient, and set by every rebuildRecipientChips. While true,
     * the next rebuild carries over text typed after the last chip, and a lookup result for a
     * recipient already in the set does not trigger a refresh.
     */
    var spanCheckPending = false

    /**
     * Used only in onViewCreated, to load the recipients stored under the preference name when
     * there is no saved state.
     */
    val contactLookup: ChatPreferences by inject()

    private val appSettings: PhoneNumberFormatter by inject()

    /**
     * Recipients whose lookup has started but whose result has not yet been handled;
     * onLookupResult acts only if it can still remove its recipient here.
     */
    val pendingRecipients: MutableSet<Recipient> = LinkedHashSet()
    /**
     * Insertion order is chip order, and adding a recipient equal to one already present leaves a
     * single entry.
     */
    var recipients: MutableSet<Recipient> = LinkedHashSet()

    /**
     * Starts 501 ms in the past so that the first addRecipientsFromText call passes the "more than
     * 500 ms" throttle at once.
     */
    var lastLookupTime = SystemClock.elapsedRealtime() - 501

    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the fragment is created.
     */
    val contactPickerLauncher = registerForActivityResult(IntentContract(), CallbackAdapter(this))

    abstract fun createPickerIntent(): Intent

    /**
     * Called at the end of every rebuildRecipientChips, after the new text and cursor are set.
     */
    abstract fun onRecipientsUpdated()
    /**
     * addRecipientsFromText splits parsed tokens on this test: true sends a token through
     * addRecipientWithLookup, false sends it to lookupUnresolved.
     */
    abstract fun isResolved(recip: Recipient): Boolean
    /**
     * Receives unresolved tokens, at most once per 500 ms from addRecipientsFromText, and also
     * receives a single recipient from a lookup that found no name while contacts were changing.
     */
    abstract fun lookupUnresolved(recip: List<Recipient>)
    abstract fun onRecipientChanged(recip: Recipient)
    abstract fun createAdapter(): ContactDropdownAdapter
    /**
     * Receives the fragment's root view; clicks on the returned view go to a ClickDispatcher bound
     * to this fragment.
     */
    abstract fun getPickerButton(parent: View): View

    /**
     * Returning null, the default, turns off both restoring recipients in onViewCreated and
     * storing them in storeRecipients.
     */
    open fun getPreferenceName(): String? {
        return null
    }

    /**
     * Redraws only the chip of the last ImageSpan in the box, in the highlighted or the normal
     * style. A call to turn highlighting off while the last chip is not highlighted returns at
     * once, but a call to turn it on always redraws.
     */
    fun highlightLastRecipient(highlight: Boolean) {
        if (!highlight && !contactsEntryView.lastHighlighted) {
            return
        }
        contactsEntryView.lastHighlighted = highlight

        val text = contactsEntryView.text
        val builder = SpannableStringBuilder(text)

        // Takes the last span of the returned array as the last chip; with no chips nothing is
        // redrawn, though lastHighlighted has already been updated.
        val spans = builder.getSpans(0, builder.length, ImageSpan::class.java)
        if (spans.isNotEmpty()) {
            val span = spans[spans.size - 1]
            val start = builder.getSpanStart(span)
            val end = builder.getSpanEnd(span)

            builder.removeSpan(span)

            // The chip's label is the plain text under its span, so the redrawn chip keeps the
            // same name and range.
            val name = text.toString().substring(start, end)
            val view = createRecipientChip(name, highlight)
            val chip = viewToDrawable(view)
            chip.setBounds(0, 0, chip.intrinsicWidth, chip.intrinsicHeight)
            builder.setSpan(ImageSpan(chip), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            contactsEntryView.setText(builder.append(" "))
            contactsEntryView.setSelection(contactsEntryView.text.length)
        }
    }

    /**
     * The view is rebuilt only when the recipient was actually in the set, so removing an absent
     * one costs nothing.
     */
    fun removeRecipient(recipient: Recipient) {
        val removed = recipients.remove(recipient)
        LOG.info("removeRecipient $recipient $removed")

        if (removed) {
            refreshRecipients()
        }
    }

    /**
     * Writes each recipient as a JSON object with keys name, im, sms and group, and drops any
     * recipient whose conversion throws. An empty set removes the key, so onViewCreated restores
     * nothing later.
     */
    fun storeRecipients() {
        val key = getPreferenceName()
        if (key != null) {
            if (recipients.isNotEmpty()) {
                val array = JSONArray()

                val mapped = recipients.map {
                    var json: JSONObject? = null
                    try {
                        PiiRedactor.instance.hash(it.number)
                        json = JSONObject()
                        json.put("name", it.displayName)
                        json.put("im", it.number)
                        json.put("sms", it.isPhone)
                        json.put("group", it.isSystem)
                    } catch (e: JSONException) {
                        LOG.error("Failed to convert recipient ${PiiRedactor.instance.hash(it.number)} to JSON")
                        json = null
                    }
                    json
                }.filterNotNull()

                for (json in mapped) {
                    array.put(json)
                }

                PreferenceStore2.putString(key, array.toString(), false)
            } else {
                PreferenceStore2.remove(key, false)
            }
        } else {
            LOG.info("No preference name set - not storing recipients")
        }
    }

    /** The preference the recipients are stored under, or null when they are not stored. */
    val recipientsKey: String? get() = getPreferenceName()

    /** Follows changes to the device's contacts again (see onContactsChanged). */
    fun registerContactsObserver() {
        // Reuses the observer made in onCreate if there is one. Because its handler is on the main
        // looper, onContactsChanged runs on the UI thread, and the true flag also reports changes
        // under descendant URIs of the contacts table.
        val observer = contactsObserver ?: ContactsObserver(this, Handler(Looper.getMainLooper()))
        contactsObserver = observer
        requireContext().contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer)
    }

    /**
     * Calling this again after it has run does nothing, because the observer field is then null.
     */
    fun unregisterContactsObserver() {
        if (contactsObserver != null) {
            val resolver = requireContext().contentResolver
            resolver.unregisterContentObserver(contactsObserver!!)
            contactsObserver = null
        }
    }

    /**
     * Chips take their maximum width from the entry box, so a rebuild waits for a completed
     * layout. The one-shot listener removes itself before rebuilding. Without an activity, the set
     * is only stored.
     */
    fun refreshRecipients() {
        if (activity != null) {
            val view = contactsEntryView
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                rebuildRecipientChips()
            }
            else {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, l: Int, t: Int, r: Int, b: Int) {
                        view.removeOnLayoutChangeListener(this)
                        rebuildRecipientChips()
                    }
                })
            }
        } else {
            storeRecipients()
        }
    }

    /**
     * Deletes every chip from a copy of the box text, then parses what remains. For example, "Ann
     * Bob \n 555" with chips on Ann and Bob loses each chip plus one following character, leaving
     * " \n 555", which trims to "555". It returns true when every typed token resolved or nothing
     * was typed.
     */
    fun processPendingText(): Boolean {
        val pending = SpannableStringBuilder(contactsEntryView.text)

        while (true) {
            val spans = pending.getSpans(0, pending.length, ClickableSpan::class.java)
            if (spans.isEmpty()) {
                break
            }
            val text = pending.toString()
            var last = text.length - 1
            var first = 0
            var startFound = false
            // Trims characters with code at or below space from both ends, the same rule as
            // String.trim. An all-whitespace string leaves first past last, giving an empty result.
            while (first <= last) {
                val c = text[if (!startFound) first else last]

                val matchFound = c.code <= ' '.code

                if (!startFound) {
                    if (!matchFound) {
                        startFound = true
                    } else {
                        first++
                    }
                }
                else if (!matchFound) {
                    break
                }
                else {
                    last--
                }
            }
            val result = text.subSequence(first, last + 1).toString()
            val noSpaces = result.isEmpty()
            // Stops deleting once the remaining text is blank, because nothing typed is left to
            // parse.
            if (noSpaces) {
                break
            }

            // Removes one chip together with the character after it, which is the separator
            // written by rebuildRecipientChips.
            val start = pending.getSpanStart(spans[0])
            // End after the space following the Recipient.
            var end = pending.getSpanEnd(spans[0]) + " ".length
            // A chip at the very end of the text has no following character, so the end is clamped
            // to the length.
            if (end > pending.length) {
                end = pending.length
            }
            pending.delete(start, end)
        }

        val text = pending.toString()
        var last = text.length - 1
        var first = 0
        var startFound = false
        while (first <= last) {
            val c = text[if (!startFound) first else last]

            val matchFound = c.code <= ' '.code

            if (!startFound) {
                if (!matchFound) {
                    startFound = true
                } else {
                    first++
                }
            }
            else if (!matchFound) {
                break
            } else {
                last--
            }
        }
        val trimmed = text.subSequence(first, last + 1).toString()
        // Splitting on single spaces yields empty tokens for runs of spaces; addRecipientsFromText
        // drops them.
        val allResolved = if (trimmed.isEmpty()) true else addRecipientsFromText(trimmed.split(" "))

        return allResolved
    }

    /**
     * Replaces the whole set, and null just empties it, before the same reset as a contacts
     * change.
     */
    fun setRecipients(recips: List<Recipient>?) {
        recipients.clear()
        if (recips != null) {
            recipients.addAll(recips)
        }
        onContactsChanged()
    }

    /**
     * Clearing the pending set makes every lookup still in flight drop its result, because
     * onLookupResult finds nothing to remove. The follow-up work is posted to the UI thread
     * because this can be called from the contacts observer or the change receiver.
     */
    override fun onContactsChanged() {
        LOG.info("Handle contact change")
        // Clear pending lookups.
        pendingRecipients.clear()
        if (activity != null) {
            requireActivity().runOnUiThread(ActionRunnable2(this))
        }
    }

    /**
     * Resetting spanCheckPending makes the rebuild discard text typed after the chips and skip
     * re-highlighting.
     */
    open fun addRecipient(recipient: Recipient) {
        recipients.add(recipient)
        spanCheckPending = false
        refreshRecipients()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        LOG.debug("onAttach: $activity")
        imSystem = ContactRepositoryFactory.getImSystem()
    }

    /**
     * Creates the observer here but registers only the change receiver; retainInstance keeps this
     * instance, and with it the recipient sets, across configuration changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val handler = Handler(Looper.getMainLooper())
        contactsObserver = ContactsObserver(this, handler)
        val receiver = ContactsChangeReceiver(this, 30L)
        receiver.register()
        contactsChangeReceiver = receiver
        retainInstance = true
        spanCheckPending = false
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.new_msg_menu, menu)
    }

    /**
     * Releases both contact listeners created in onCreate, before the superclass teardown.
     */
    override fun onDestroy() {
        unregisterContactsObserver()
        contactsChangeReceiver.unregister()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the adapter's cursor with the view. The adapter is assumed to be a
        // CursorAdapter.
        if (contactsEntryView.adapter != null) {
            val adapter = contactsEntryView.adapter
            (adapter as CursorAdapter).changeCursor(null)
        }
    }

    override fun onPause() {
        super.onPause()
        storeRecipients()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        refreshRecipients()
        resumed = true
    }

    /**
     * Saved under the same key that onViewCreated reads, so restored state takes precedence over
     * the stored preference.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("recipients", ArrayList(recipients))
    }

    /**
     * Fills the set from saved state or, failing that, from the preference, starting a background
     * lookup for each stored recipient. It then wires the entry box's adapter, tokenizer, key,
     * text, touch, focus and editor listeners, with long-click turned off.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contactsEntryView = view.findViewById(R.id.contactEntryBox)

        val saved: Collection<Recipient>?
        if (savedInstanceState != null) {
            saved = savedInstanceState.getParcelableArrayList<Recipient>("recipients")
        } else {
            val key = getPreferenceName()
            saved = if (key == null) null else contactLookup.loadRecipients(key)
            saved?.forEach { recip ->
                addRecipientWithLookup(recip, false, false)
            }
        }
        // The ordered set removes duplicates, so recipients already added by the lookups above are
        // not added a second time.
        recipients.addAll(saved ?: emptyList())
        onContactsChanged()

        val adapter = createAdapter()
        contactsEntryView.setAdapter(adapter)
        contactsEntryView.setTokenizer(SpaceTokenizer())
        contactsEntryView.onItemClickListener = ItemClickListener(adapter, this)
        contactsEntryView.setOnKeyListener(ImeKeyListener(this))
        val watcher = TextWatcherAdapter(RecipientTextListener(this), NoOpTextChange.INSTANCE, CursorTextUpdater(this))
        contactsEntryView.addTextChangedListener(watcher)
        contactsEntryView.isLongClickable = false
        contactsEntryView.setOnTouchListener(TouchDispatcher(this))
        contactsEntryView.customSelectionActionModeCallback = NoOpActionModeCallback()
        contactsEntryView.setHint(hintResId2)
        contactsEntryView.onFocusChangeListener = FocusChangeListener(this)
        contactsEntryView.setOnEditorActionListener(EditorActionListener(this))
        getPickerButton(view).setOnClickListener(ClickDispatcher(this))
    }

    /**
     * Turns tokens into recipients: phone numbers become number recipients, other tokens reuse an
     * existing recipient whose name or number matches, or else become JID recipients, and empty
     * tokens are dropped. Resolved ones are looked up immediately. Resolved phone recipients are
     * also added at once. Unresolved ones go to lookupUnresolved, and the result is true only when
     * there were none.
     */
    fun addRecipientsFromText(
        numbers: List<String>): Boolean {
        val pendingRecipients = numbers.map { number ->
            var result: Recipient? = null

            val empty = number.isEmpty()
            if (!empty) {
                if (!ImHelper.isPhoneNumber(number)) {
                    val chatGroup = recipients.firstOrNull { it.getNameOrNumber() == number }
                    result = chatGroup ?: Recipient.fromJid(null, number)
                } else {
                    result = Recipient.fromNumber(null, number)
                }
            }
            result
        }.filterNotNull()

        val (haveRecipient, needLookups) = pendingRecipients.partition {
            isResolved(it)
        }

        haveRecipient.forEach { recip ->
            addRecipientWithLookup(recip, false, true)
        }

        val phoneNumbers = haveRecipient.filter {
            it.isPhone
        }
        phoneNumbers.forEach { recip ->
            addRecipient(recip)
        }

        var allResolved = false

        if (needLookups.isNotEmpty()) {
            // Throttle: with lastLookupTime at 10000, a call at 10400 skips the lookup and returns
            // false, while a call at 10600 runs it and moves the mark to 10600.
            if ((SystemClock.elapsedRealtime() - lastLookupTime) > 500) {
                lastLookupTime = SystemClock.elapsedRealtime()
                lookupUnresolved(needLookups)
            }
        } else {
            allResolved = true
        }

        return allResolved
    }

    /**
     * Rebuilds the box text from the set, laying a ClickableSpan and a chip ImageSpan over each
     * name. For example, Ann and Bob give "Ann  Bob \n " with chips on 0..3 and 5..8.
     */
    fun rebuildRecipientChips() {
        val builder = SpannableStringBuilder()
        recipients.forEach {
            if (builder.length > 0) {
                builder.append("  ")
            }
            val start = builder.length
            // Each recipient must have a name or a number; a null here throws.
            val name = it.getNameOrNumber()!!

            builder.append(name)

            builder.setSpan(
                    object : ClickableSpan() {
                        // Tapping a chip opens the options dialog for that recipient, targeted at
                        // this fragment, and then puts the cursor back at the end.
                        override fun onClick(widget: View) {
                            LOG.verbose("Show context dialog for participant ${it.toString()}")
                            val d = RecipientOptionsDialog()
                            d.setTargetFragment(this@RecipientsBarFragment, 0)
                            val bundle = Bundle()
                            bundle.putParcelable("recipient", it)
                            bundle.putString("title", it.getNameOrNumber())

                            d.setArguments(bundle)
                            d.show(fragmentManager!!, "dialog")

                            contactsEntryView.setSelection(contactsEntryView.text.length)
                        }
                    },
                    start,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val view = createRecipientChip(name, false)
            val chip = viewToDrawable(view)

            chip.setBounds(0, 0, chip.intrinsicWidth, chip.intrinsicHeight)
            builder.setSpan(ImageSpan(chip), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (builder.length > 0) {
            // Typed text starts after this whitespace; processPendingText trims it away before
            // parsing.
            builder.append(" \n ")
        }
        contactsEntryView.canBackspaceLastSpan = true

        var finalPos = 0
        var highlight = false

        // Keeps what was typed after the last chip, without its leading whitespace, and records
        // the cursor's distance from the end. For example, with length 20 and the cursor at 18,
        // finalPos is 2, so in a new text of length 25 the cursor lands at 23.
        if (spanCheckPending) {
            // Keep any text typed after the last recipient chip.
            val spanText = SpannableStringBuilder(contactsEntryView.text)
            val spans = spanText.getSpans(0, spanText.length, ClickableSpan::class.java)

            if (spans.isNotEmpty()) {
                val lastSpan = spans[spans.size - 1]
                val end = spanText.getSpanEnd(lastSpan)
                val tail = spanText.toString().substring(end)
                val regex: Pattern = Pattern.compile("^\\s+")
                val matcher: Matcher = regex.matcher(tail)

                val delta = matcher.replaceAll("")
                if (delta.isNotEmpty()) {
                    builder.append(delta)
                    finalPos = contactsEntryView.text.length - contactsEntryView.selectionStart
                    contactsEntryView.canBackspaceLastSpan = false
                }

                // If the last chip was highlighted and the view's backspaceCount is 1, the rebuilt
                // last chip is highlighted again.
                val backspacePressed = contactsEntryView.lastHighlighted && contactsEntryView.backspaceCount == 1

                if (backspacePressed) {
                    highlight = true
                }
            }
        }

        // From now on, rebuilds keep typed tail text until addRecipient clears this flag.
        spanCheckPending = true

        contactsEntryView.setText(builder)

        // With no kept tail, finalPos is 0, so the cursor goes to the end; a negative result is
        // clamped to 0.
        finalPos = contactsEntryView.text.length - (if (finalPos > 0) finalPos else 0)
        contactsEntryView.setSelection(if (finalPos >= 0) finalPos else 0)

        // Without a link movement method, taps on the ClickableSpans would not reach onClick.
        contactsEntryView.movementMethod = LinkMovementMethod.getInstance()

        if (highlight) {
            highlightLastRecipient(true)
        }

        // Do any extra processing required.
        onRecipientsUpdated()
    }

    /**
     * Measures the view unconstrained, so it takes its natural size within its maxWidth, lays it
     * out, and wraps its drawing-cache bitmap as a drawable.
     */
    fun viewToDrawable(v: View): Drawable {
        v.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        v.isDrawingCacheEnabled = true

        val bitmap = v.drawingCache
        val drawable = BitmapDrawable(requireContext().resources, bitmap)

        return drawable
    }

    /**
     * The chip stays on one line and is capped at the entry box's current width, with long names
     * ellipsized at the end; this width is why chips wait for layout.
     */
    fun createRecipientChip(name: String, highlight: Boolean): TextView {
        val view = TextView(activity)
        view.text = name
        view.maxLines = 1
        view.setTextAppearance(if (highlight) R.style.chatRecipTextAppearance_Highlighted else R.style.chatRecipTextAppearance)
        view.maxWidth = contactsEntryView.width

        view.setBackgroundResource(R.drawable.recipient_background_shape)

        val resources = view.resources
        val padding = resources.getDimensionPixelSize(R.dimen.chat_recip_padding)

        view.setPadding(padding, padding, padding, padding)
        view.gravity = Gravity.CENTER
        view.ellipsize = TextUtils.TruncateAt.END

        return view
    }

    /**
     * Starts a lookup whose callback adds, promotes or renames the recipient. System recipients
     * and group-chat JIDs are added directly. Phone numbers are looked up in the background. Other
     * recipients use the IM lookup, which blocks when lookupNow is set. The return value is the
     * finished flag only for a blocking lookup, read after it returns; otherwise it is true.
     */
    fun addRecipientWithLookup(recipient: Recipient, contactsChanging: Boolean, lookupNow: Boolean): Boolean {
        PiiRedactor.instance.hash(recipient.number)
        pendingRecipients.add(recipient)

        // Did all the contacts lookups finish?
        val allLookupsFinished = booleanArrayOf(true)

        // Lookup the contact - and add the chip.
        val result: ContactLookupResult = object : ContactLookupResult() {

            // Prevents a second promotion when the follow-up lookup for the promoted number
            // reports back to this same object.
            var promoted = false

            var recip: Recipient = recipient

            // Lets the follow-up loader report back to this same callback object.
            val self: ContactLookupResult = this

            override fun onLookupResult() {
                val hashedNumber = PiiRedactor.instance.hash(number)
                val hashedResolvedNumber = PiiRedactor.instance.hash(resolvedNumber)
                LOG.info("Contact lookup returns $name, $hashedNumber, $hashedResolvedNumber")
                // Results for recipients no longer pending, for example after onContactsChanged,
                // are ignored.
                if (pendingRecipients.remove(recip)) {
                    if (recip.isPhone) {
                        val resolved = resolvedNumber
                        // If a local number resolved to itself, it is swapped in the set for its
                        // ten-digit form, and a second lookup starts for the new number.
                        if (!promoted && recip.isUsLocalNumber && resolved != null && resolved == number) {
                            val newRecip = recip.promoteToTenDigit()
                            removeRecipient(recip)
                            addRecipient(newRecip)
                            recip = newRecip
                            promoted = true
                            val loader = ContactDetailsLoader(self)
                            lifecycleScope.launch {
                                loader.execute(recip.phoneNumber)
                            }
                        }
                        else if (recip.isUsLocalNumber) {
                            LOG.info("Promote 7 digit number to 10 digit number for sending message")
                            removeRecipient(recip)
                            recip = recip.promoteToTenDigit()
                        }
                    }
                    val current = recip
                    // Only phone recipients, or results that carry a name, are added; anything
                    // else clears the finished flag.
                    if (current.isPhone || name != null) {
                        // recip might have been modified if we've
                        // promoted number, so recheck. The contact's name found by the lookup,
                        // else the name it resolved to.
                        val dName = if (contactName.isNullOrEmpty()) name else contactName
                        val aHasDisplayName = dName != null && dName != ""

                        // A new recipient is built when a name exists and differs from the current
                        // one. For example, current display name null with lookup name "Ann" gives
                        // a new "Ann" recipient for the same number, while equal names keep
                        // `current`.
                        val actualRecip =
                                if ((aHasDisplayName || current.displayName != null) &&
                                        (dName == null || dName != current.displayName)
                                ) {
                                    Recipient(dName, current.number, false, current.isPhone, null)
                                } else {
                                    current
                                }
                        recip = actualRecip

                        // If a matching recipient is already shown, only a refresh may run.
                        // Otherwise any equal entry is removed first, so the set ends up holding
                        // the renamed one.
                        val found = recipients.firstOrNull { it.isSameRecipient(actualRecip) }
                        if (found != null) {
                            if (!spanCheckPending) {
                                refreshRecipients()
                            }
                        }

                        if (found == null) {
                            removeRecipient(actualRecip)

                            // Update the recipients - this will also refresh the view.
                            addRecipient(actualRecip)
                        }
                        return
                    }
                    allLookupsFinished[0] = false
                    // During a contacts change, a recipient that could not be named is handed to
                    // the subclass's bulk lookup.
                    if (contactsChanging) {
                        lookupUnresolved(listOf(current))
                    }
                }
            }
        }

        // System recipients and group-chat JIDs skip the lookup and get a chip straight away.
        if (recipient.isSystem) {
            addRecipient(recipient)
        } else if (GroupChatRepository.isGroupChatJid(recipient.plainNumber)) {
            addRecipient(recipient)
        } else if (recipient.isPhone) {
            val loader = ContactDetailsLoader(result)
            lifecycleScope.launch {
                loader.execute(recipient.phoneNumber)
            }
        } else {
            val lookup = ImContactLookup(result)
            if (lookupNow) {
                val phoneNumber = recipient.plainNumber
                // Blocks the calling thread until the lookup finishes, so the finished flag can be
                // read when it returns.
                runBlocking {
                    lookup.execute(phoneNumber)
                }
            } else {
                lifecycleScope.launch {
                    lookup.execute(recipient.plainNumber)
                }
            }
        }
        val allFinished = if (lookupNow) allLookupsFinished[0] else true
        return allFinished
    }
}

/** Tells [fragment] whenever the device's contacts change. */
private class ContactsObserver(private val fragment: RecipientsBarFragment, handler: Handler) : ContentObserver(handler) {
    /**
     * Ignores selfChange and always runs the fragment's full contact-change handling.
     */
    override fun onChange(selfChange: Boolean) = fragment.onContactsChanged()
}
