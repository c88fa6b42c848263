/*
 * Shows a mobile number entry screen whose value lives in a public field. Across activity
 * recreation, that field travels through the saved-state bundle under the key "mobilenumber".
 * Otherwise it is seeded from the preference store. The value is put into the text field, the
 * continue button gets a ClickHandler2 bound to this activity, and isAppInitialization is copied
 * from the intent.
 */
package com.cysadex.tutorial.frontend

import android.os.Bundle
import android.view.WindowManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.ClickHandler2
import max.DarkModeController
import max.PiiRedactor
import max.PreferenceStore2
import max.AppLog2
import max.BaseActivity

class MobileNumberEntryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The branding check runs before super.onCreate, ahead of any view setup.
        DarkModeController.INSTANCE.checkBranding(this)

        super.onCreate(savedInstanceState)

        // On creation, restore the mobile number value from the saved instance state.
        if (savedInstanceState != null) {
            val restoredNumber = savedInstanceState.getString("mobilenumber")
            if (restoredNumber != null) {
                PiiRedactor.instance.redact(restoredNumber)
                mobileNumber = restoredNumber
            }
        }

        setContentView(R.layout.mobile_number_entry_activity)

        // A value restored from the bundle wins. Only when the bundle lacks the key is the stored
        // preference used, with an empty string as its default.
        if (savedInstanceState?.getString("mobilenumber") == null) mobileNumber = PreferenceStore2.getString("mobilenumber", "", true)
        findViewById<TextInputEditText>(R.id.mobileNumberEditText).setText(mobileNumber)
        // The keyboard stays hidden when the screen opens, even though the text field is
        // pre-filled.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        findViewById<MaterialButton>(R.id.continueButton).setOnClickListener(
            ClickHandler2(this)
        )

        // Defaults to false when the launching intent does not carry the extra.
        isAppInitialization = intent.getBooleanExtra("IsAppInitialization", false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save the mobile number so it can be restored in onCreate.
        outState.putString("mobilenumber", mobileNumber)
    }

    @JvmField var mobileNumber: String = ""
    @JvmField var isAppInitialization: Boolean = false

    companion object {
        @JvmField
        val LOG = AppLog2(MobileNumberEntryActivity::class.java)
    }
}
