/*
 * Switches a password field's end icon between a clear button and the password visibility toggle.
 * A saved password or an autofill report calls showClearIcon, which sets hasSavedPassword and
 * installs a clear icon that empties the field when clicked. A text watcher added in
 * onFinishInflate restores the toggle once the text is empty while that flag is set.
 * onFinishInflate requires the inner edit text to be an AutoFillEditText so that onAutofilled is
 * received.
 */
package com.cysadex.util

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputLayout
import com.cysadex.cp.New_Horizon_Communications_1216.R

import max.AppLog2
import max.DarkModeController

class LoginPasswordTextInputLayout(context: Context, attrs: AttributeSet?) :
    TextInputLayout(context, attrs), AutoFillEditText.AutofillListener {

    /**
     * True only while the clear icon is showing, so the watcher resets the icon once per clear
     * rather than on every empty edit.
     */
    var hasSavedPassword = false
        private set

    fun setSavedPassword(savedPassword: String) {
        var selectionStart = 0
        // An empty string skips the icon change and only sets the text, which is how the clear
        // icon's click empties the field.
        if (savedPassword.isNotEmpty()) {
            log.info("Auto-populate password field with saved password")
            editText?.let {
                it.setSelection(editText?.selectionStart ?: selectionStart)
            }
            showClearIcon()
        }

        // Setting "" here fires the watcher, which swaps back to the toggle only if
        // hasSavedPassword is still true.
        editText?.setText(savedPassword)
    }

    private fun showClearIcon() {
        log.info("Change passwordBox endIcon to 'Clear'")
        hasSavedPassword = true
        endIconMode = END_ICON_CUSTOM
        setEndIconContentDescription(R.string.login_clear_password_contdesc)
        setEndIconOnClickListener {
            setSavedPassword("")
        }
        val drawable = ContextCompat.getDrawable(context, R.drawable.material_ic_clear_black_24dp)
        if (drawable != null) {
            DarkModeController.INSTANCE.checkBranding(context)
            endIconDrawable = drawable
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        (editText as AutoFillEditText).autoFillListener = this
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                val text = editText?.text
                if (editText != null && text != null && text.isEmpty() && hasSavedPassword) {
                    log.info("Change passwordBox endIcon to 'Password Toggle'")
                    hasSavedPassword = false
                    endIconDrawable = null
                    endIconContentDescription = null
                    endIconMode = END_ICON_PASSWORD_TOGGLE
                }
            }
        })
    }

    // Called when autofill submits the password populated by the user's password manager
    override fun onAutofilled() {
        log.info("Android autofilled the password field")
        showClearIcon()
    }

    companion object {
        @JvmField
        val log = AppLog2(LoginPasswordTextInputLayout::class.java)
    }
}
