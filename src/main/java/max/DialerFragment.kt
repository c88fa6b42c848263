package max

import max.TextWatcherAdapter.AfterTextChangedWatcher
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.method.DialerKeyListener
import android.util.DisplayMetrics
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cysadex.call.OutgoingCallOption
import max.FeatureFlag
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.frontend.MainTab
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import com.cysadex.common.ResetType

/**
 * Implement the VoIP phone dialer.
 */
class DialerFragment : BoundServiceFragment() {

    @JvmField val commonServiceLazy = inject<PhoneNumberFormatter>()

    /**
     * Send the supplied keypress.
     */
    fun sendDigitKey(view: View, keyCode: Int) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        val event = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
        val textView = requireView().findViewById<EditText>(R.id.dialedNumberView)
        // The key event goes through the EditText's key listener, so the DialerKeyListener
        // filtering and TTS reformatting below apply to on-screen presses too.
        textView.onKeyDown(keyCode, event)
    }

    /**
     * Used to route dialled number presses to the correct handlers.
     */
    private inner class DigitClickListener(private val digit: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            LOG.logUserAction("Clicked number button")

            // Key codes run KEYCODE_0..KEYCODE_9, then KEYCODE_STAR and KEYCODE_POUND, so digits
            // 10 and 11 map to * and #. For example, KEYCODE_0 (7) + 10 = 17, which is
            // KEYCODE_STAR.
            sendDigitKey(view, KeyEvent.KEYCODE_0 + digit)

            val deleteButton = requireView().findViewById<LinearLayout>(R.id.deleteButton)
            deleteButton.isPressed = false

            // Play a dtmf tone if option is enabled
            if (dtmfToneEnabled) {
                // Tone constants run TONE_DTMF_0..TONE_DTMF_9, then TONE_DTMF_S (10) for * and
                // TONE_DTMF_P (11) for #, so the same digit code 0..11 picks the right tone. Each
                // tone lasts 100 ms.
                toneGenerator?.startTone(ToneGenerator.TONE_DTMF_0 + digit, 100)
            }
        }
    }

    private var toneGenerator: ToneGenerator? = null
    private var dtmfToneEnabled = false
    @JvmField var callService: CallHelper? = null
    private lateinit var intent: Intent
    private var dialUri: Uri? = null
    private lateinit var displayMetrics: DisplayMetrics

    companion object {
        private val LOG = AppLog2(DialerFragment::class.java)
        /** The same logger, for the Java click listeners of this screen. */
        @JvmField val log = LOG
    }

    /**
     * Android callback, when the activity is started up.
     * @param savedInstanceState
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val callButton = requireView().findViewById<LinearLayout>(R.id.callButton)
        callButton.isEnabled = true

        val addButton = requireView().findViewById<LinearLayout>(R.id.addButton)
        addButton.isEnabled = true

        // Under a monkey test, tones are only used when explicitly allowed
        val permission = ResetType.TONES
        // Tones are skipped only under a monkey test whose "Banana-" preference for TONES is unset
        // or false. Outside a monkey test they are always created.
        val disableTones = ActivityManager.isUserAMonkey() &&
                !PreferenceStore2.getBoolean("Banana-" + permission.name, false)
        if (!disableTones) {
            // Initialise a tone generator
            toneGenerator?.release()
            toneGenerator = try {
                // Volume 100 is the top of the ToneGenerator range 0..100. The constructor throws
                // a RuntimeException if the native tone generator cannot be created, in which case
                // toneGenerator stays null and digit presses are silent.
                ToneGenerator(AudioManager.STREAM_DTMF, 100)
            } catch (e: RuntimeException) {
                LOG.errorWithThrowable("Failed to get a tone generator", e)
                null
            }
        }

        // If we were launched with a dialUri, pre-populate the dial edit area
        val uri = dialUri
        if (uri != null && uri.scheme == "tel") {
            val textView = requireView().findViewById<EditText>(R.id.dialedNumberView)
            // Existing text, such as text kept by the retained instance, is never overwritten by
            // the intent number.
            if (textView.length() == 0) {
                // Use Uri.getSchemeSpecificPart to get just the number
                val number = uri.schemeSpecificPart
                // The number is only logged in hashed form.
                LOG.info("Dialer pre-populated with number from intent ${PiiRedactor.instance.hash(number)}")

                val textToSpeechSpannable = PhoneNumberUtils.createTtsSpannable(number)
                textView.setText(textToSpeechSpannable)

                val newTextView = requireView().findViewById<EditText>(R.id.dialedNumberView)
                // The cursor is placed after the last character, so further key presses append.
                newTextView.setSelection(requireView().findViewById<EditText>(R.id.dialedNumberView).length())

                updateButtonsState()

                // clear up
                intent.data = null
            }
        }
    }

    /**
     * Android callback, to process responses from activities we have started.
     *
     * @param requestCode The integer request code originally supplied to startActivityForResult(), allowing you to identify who this result came from.
     * @param resultCode The integer result code returned by the child activity through its setResult().
     * @param data An Intent, which can return result data to the caller (various data can be attached to Intent "extras")
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 matches the code passed to placeCallForResult in onCreate. A result code
        // of 1 keeps the dialer open, and any other result closes it.
        if (requestCode == 1) {
            if (resultCode == 1) {
                // Re-enable the call button
                requireView().findViewById<LinearLayout>(R.id.callButton).isEnabled = true
            } else {
                // Otherwise, finish this dialler activity.
                parent.onBackPressed()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Android callback, when the activity is started up. This is called before onCreateView. Good to perform non-UI initialisation here.
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // The retained fragment survives configuration changes without onCreate running again, so
        // the intent is not re-read and an immediate call is not placed twice.
        retainInstance = true

        // CallHelper is created with the parent activity as its parameter.
        callService = get<CallHelper> { parametersOf(parent) }
        intent = parent.intent
        dialUri = intent.data
        if (dialUri != null) {
            val makeImmediateCall = intent.getBooleanExtra("make_immediate_call", false)
            if (makeImmediateCall) {
                val number = dialUri!!.schemeSpecificPart
                // Data is cleared before placing the call, so a later read of the intent cannot
                // pre-populate or dial the same number again.
                intent.data = null
                MessageLogger3.log("Make immediate call to ", PiiRedactor.instance.hash(number), LOG)
                callService?.placeCallForResult(number, null, MainTab.DIALER.name, this,
                        1, false)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.dialer_activity_menu, menu)
    }

    /**
     * Android callback, when the activity is started up (once the view is created).
     * @param inflater A LayoutInflater you can use to change XML layout nodes into actual views (if part of the UI needs to be created later).
     * @param container The parent ViewGroup to which the dynamically created View will be added.
     * @param savedInstanceState
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Check whether the immediate call flag has been set. If so, remove
        // the extra and close this screen.
        val showCallingMode = intent.getBooleanExtra("make_immediate_call", false)
        // The extra is read in onCreate but only removed here, so this check still sees it and
        // closes the dialer after the immediate call was placed. Removing the extra in onCreate
        // would leave this screen open.
        if (showCallingMode) {
            intent.removeExtra("make_immediate_call")
            val tx = parent.supportFragmentManager.beginTransaction()
            tx
                    .remove(this)
                    .commit()
            parent.finish()
        }

        // The layout is inflated even when the parent is finishing, because onActivityCreated
        // calls requireView(), which throws if no view was returned.
        return inflater.inflate(R.layout.dialer_activity, container, false)
    }

    override fun onDestroy() {
        // Releases the native tone resources. toneGenerator is null if tones were disabled or
        // creation failed.
        toneGenerator?.release()
        toneGenerator = null

        super.onDestroy()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.clear()
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Called when the activity is resumed to the foreground.
     */
    override fun onResume() {
        // A value of 1 means tones are enabled. If the setting does not exist, tones default to
        // on.
        dtmfToneEnabled = try {
            val dtmfToneSetting = android.provider.Settings.System.getInt(parent.contentResolver, android.provider.Settings.System.DTMF_TONE_WHEN_DIALING)
            dtmfToneSetting == 1
        } catch (e: Settings.SettingNotFoundException) {
            true
        }
        val callButton = requireView().findViewById<LinearLayout>(R.id.callButton)
        callButton.isEnabled = true
        // The label needs a bound service, which may connect after resume, so it is also refreshed
        // in onServiceConnected. Until then, updateSourceLabel does nothing.
        updateSourceLabel()
        super.onResume()
        updateCursorVisibility()
    }

    /**
     * Called when the service is bound.
     */
    override fun onServiceConnected(name: ComponentName?, binderService: IBinder?) {
        super.onServiceConnected(name, binderService)

        updateSourceLabel()
    }

    /**
     * Android callback, when the view has been created.
     * @param view
     * @param savedInstanceState
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.requestFocus()

        val dialedNumberView = requireView().findViewById<EditText>(R.id.dialedNumberView)
        // Prevent the soft keyboard from being selectable
        dialedNumberView.showSoftInputOnFocus = false

        // Keypresses reformat the text as a TTS spannable, keeping the text state.
        dialedNumberView.keyListener = object : DialerKeyListener() {
            override fun onKeyDown(view: View?, editable: Editable?, keyCode: Int, event: KeyEvent?): Boolean {
                // super filters the key to dialer characters first. The text is then rewrapped as
                // a TTS spannable so it is read as a phone number. setTextKeepState keeps the
                // cursor position.
                val onKeyDownResult = super.onKeyDown(view, editable, keyCode, event)
                val textView = requireView().findViewById<EditText>(R.id.dialedNumberView)
                textView.setTextKeepState(PhoneNumberUtils.createTtsSpannable(editable.toString()))
                return onKeyDownResult
            }
        }

        dialedNumberView.addTextChangedListener(
            AfterTextChangedWatcher { s ->
                    updateButtonsState()
                    updateCursorVisibility()

                    val newString = s?.toString() ?: ""

                    // The text colour is recomputed on every change, so it switches back as soon
                    // as the number no longer routes to the native dialler.
                    val shouldUseNativeDialer = CallHelper.shouldUseNativeDialer(newString)
                    if (shouldUseNativeDialer) {
                        LOG.info("Currently entered number ${PiiRedactor.instance.hash(newString)} to be called using native dialler - turn red")
                        val newEditText = requireView().findViewById<EditText>(R.id.dialedNumberView)
                        val onHost = parent
                        val color = ContextCompat.getColor(onHost, R.color.ctd_target_text_native_number)
                        newEditText.setTextColor(color)
                    } else {
                        val newEditText = requireView().findViewById<EditText>(R.id.dialedNumberView)
                        val onHost = parent
                        val color = ContextCompat.getColor(onHost, R.color.ctd_target_text)
                        newEditText.setTextColor(color)
                    }
                }
        )
        dialedNumberView.setOnClickListener(DialerButtonClickListener(this, 0))
        dialedNumberView.setOnLongClickListener(DialerLongClickListener(this, 0))

        dialedNumberView.setOnEditorActionListener(DialerEditorActionHandler(6))

        val number0 = view.findViewById<View>(R.id.dialer_button_0)
        val number1 = view.findViewById<View>(R.id.dialer_button_1)
        val number2 = view.findViewById<View>(R.id.dialer_button_2)
        val number3 = view.findViewById<View>(R.id.dialer_button_3)
        val number4 = view.findViewById<View>(R.id.dialer_button_4)
        val number5 = view.findViewById<View>(R.id.dialer_button_5)
        val number6 = view.findViewById<View>(R.id.dialer_button_6)
        val number7 = view.findViewById<View>(R.id.dialer_button_7)
        val number8 = view.findViewById<View>(R.id.dialer_button_8)
        val number9 = view.findViewById<View>(R.id.dialer_button_9)
        val numberStar = view.findViewById<View>(R.id.dialer_button_star)
        val numberHash = view.findViewById<View>(R.id.dialer_button_hash)

        displayMetrics = DisplayMetrics()
        parent.windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Hook digits to their respective handlers.
        setupDialerButton(1, number1, R.string.dialer_1_button_number, R.string.dialer_1_button_text, null)
        setupDialerButton(2, number2, R.string.dialer_2_button_number, R.string.dialer_2_button_text, null)
        setupDialerButton(3, number3, R.string.dialer_3_button_number, R.string.dialer_3_button_text, null)
        setupDialerButton(4, number4, R.string.dialer_4_button_number, R.string.dialer_4_button_text, null)
        setupDialerButton(5, number5, R.string.dialer_5_button_number, R.string.dialer_5_button_text, null)
        setupDialerButton(6, number6, R.string.dialer_6_button_number, R.string.dialer_6_button_text, null)
        setupDialerButton(7, number7, R.string.dialer_7_button_number, R.string.dialer_7_button_text, null)
        setupDialerButton(8, number8, R.string.dialer_8_button_number, R.string.dialer_8_button_text, null)
        setupDialerButton(9, number9, R.string.dialer_9_button_number, R.string.dialer_9_button_text, null)
        setupDialerButton(0, number0, R.string.dialer_0_button_number, R.string.dialer_0_button_text, null)
        // The star shows one string and uses a separate string as its content description. Every
        // other button passes a null description and keeps its default.
        setupDialerButton(10, numberStar, R.string.dialer_star_button_number_displayed, R.string.dialer_star_button_text, R.string.dialer_star_button_number)
        setupDialerButton(11, numberHash, R.string.dialer_hash_button_number, R.string.dialer_hash_button_text, null)

        updateButtonsState()

        // Long click listener on 0 button.
        number0.setOnLongClickListener(DialerLongClickListener(this, 1))

        // "Add" button.
        val addButton = requireView().findViewById<LinearLayout>(R.id.addButton)
        // onActivityCreated runs after this and re-enables the add and call buttons.
        addButton.isEnabled = false
        addButton.setOnClickListener(DialerButtonClickListener(this, 1))

        // Call button.
        val callButtonFromView2 = requireView().findViewById<LinearLayout>(R.id.callButton)
        callButtonFromView2.isEnabled = false
        callButtonFromView2.setOnClickListener(DialerButtonClickListener(this, 2))

        // Delete button & long click listener.
        val deleteButton = requireView().findViewById<LinearLayout>(R.id.deleteButton)
        deleteButton.setOnClickListener(DialerButtonClickListener(this, 3))
        deleteButton.setOnLongClickListener(DialerLongClickListener(this, 2))

        // Long click listener on * button.
        numberStar.setOnLongClickListener(DialerLongClickListener(this, 3))

        // Long click listener on # button.
        numberHash.setOnLongClickListener(DialerLongClickListener(this, 4))

        // Long click listener on 1 button.
        number1.setOnLongClickListener(DialerLongClickListener(this, 5))
    }

    /** Called to setup one of the buttons on this dialler. */
    private fun setupDialerButton(digit: Int, view: View, number: Int, text: Int, description: Int?) {
        val numberTextView = view.findViewById<TextView>(R.id.dialer_button_number)
        if (numberTextView != null) {
            numberTextView.text = getString(number)
            if (description != null) {
                numberTextView.contentDescription = getString(description)
            }
        }

        val letterTextView = view.findViewById<TextView>(R.id.dialer_button_text)
        if (letterTextView != null) {
            val letters = getString(text)
            if (letters.isNotEmpty()) {
                letterTextView.text = letters
                // The content description is the text, but with a comma between each character.
                letterTextView.contentDescription = letterTextView.text.asIterable().joinToString()
            } else {
                // Buttons with an empty letters string hide the letter view entirely.
                letterTextView.visibility = View.GONE
            }
        }

        // Show icon on the 1 button if voicemail number is available
        if (digit == 1) {
            val vmIcon = view.findViewById<ImageView>(R.id.vm_icon)
            val vmNumber = PreferenceStore2.getStringOrNull("access number", false)
            // Both a null and an empty voicemail number hide the icon.
            val icon_visible = !vmNumber.isNullOrEmpty()
            if (!icon_visible) {
                LOG.info("no vm number - hide icon")
            }
            vmIcon.visibility = if (icon_visible) View.VISIBLE else View.GONE
        }

        // Add click listener that does the 'standard' dialler stuff with the digit.
        view.setOnClickListener(DigitClickListener(digit))
    }

    /** Update the add/delete button states based on how many digits have been entered. */
    private fun updateButtonsState() {
        val digits = requireView().findViewById<EditText>(R.id.dialedNumberView).length()
        val haveDigits = digits > 0

        val addButton = requireView().findViewById<View>(R.id.addButton)
        // INVISIBLE rather than GONE keeps the button's layout space, so the keypad does not shift
        // as digits are entered and cleared.
        addButton.visibility = if (haveDigits) View.VISIBLE else View.INVISIBLE
        val addLinearLayout = requireView().findViewById<LinearLayout>(R.id.addButton)
        addLinearLayout.isEnabled = haveDigits


        val deleteButton = requireView().findViewById<View>(R.id.deleteButton)
        deleteButton.visibility = if (haveDigits) View.VISIBLE else View.INVISIBLE
        val deleteLinearLayout = requireView().findViewById<LinearLayout>(R.id.deleteButton)
        deleteLinearLayout.isEnabled = haveDigits
    }

    /** Update the text of the dialler label. */
    private fun updateSourceLabel() {
        // This method can only complete if there's a service bound and a dialler label text view
        // on this screen.
        if (appService != null && view?.findViewById<View>(R.id.sourceTextView) != null) {
            val phone = appService!!.outgoingCallType
            if (phone != null) {

                val user = get<PpsStore>()
                val number = user.username

                val formattedNumber = commonServiceLazy.value.formatForDisplay(number)
                val cosOption = CallingModeCosOption.load()
                val isNativeVoice = cosOption.supportsNativeVoice
                // With NativeVoice, the mobile fallback option is labelled as VoIP.
                requireView().findViewById<TextView>(R.id.sourceTextView).text =
                    if (isNativeVoice && phone == OutgoingCallOption.MOBILE_FALLBACK) {
                        OutgoingCallOption.VOIP.getLabel(parent, formattedNumber)
                    } else {
                        phone.getLabel(parent, formattedNumber)
                    }
            }
        }
    }

    /** Update the cursor visibility. */
    private fun updateCursorVisibility() {
        val len = requireView().findViewById<EditText>(R.id.dialedNumberView).length()
        val selStart = requireView().findViewById<EditText>(R.id.dialedNumberView).selectionStart
        val selEnd = requireView().findViewById<EditText>(R.id.dialedNumberView).selectionEnd

        // Hide the cursor when it sits at the end of the text.
        if (len == requireView().findViewById<EditText>(R.id.dialedNumberView).selectionStart &&
            len == requireView().findViewById<EditText>(R.id.dialedNumberView).selectionEnd) {
            requireView().findViewById<EditText>(R.id.dialedNumberView).isCursorVisible = false
        }
    }
}
