/*
 * A single key listener serves five screens. Each public constructor pairs a kind from 0 to 4 with
 * its owner type, and onKey casts owner back to that type and runs that screen's logic. Kind 0
 * removes recipients with repeated backspaces. Kinds 1 to 4 react to the Enter key going down, and
 * only kinds 1 and 3 also require a focused, non-empty confirm box.
 */
package max

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.im.frontend.RecipientsBarFragment
import com.cysadex.login.changepassword.ChangeExpiredPasswordActivity
import com.cysadex.login.frontend.PasswordResetActivity

/**
 * The constructor is private, so kind and owner are always set together by a typed constructor,
 * and the cast in onKey always matches.
 */
class ImeKeyListener private constructor(val kind: Int, val owner: Any) : View.OnKeyListener {
    constructor(owner: RecipientsBarFragment) : this(0, owner)
    internal constructor(owner: ChangeExpiredPasswordActivity) : this(1, owner)
    constructor(owner: PasswordResetActivity) : this(2, owner)
    constructor(owner: ChangePasswordDialog) : this(3, owner)
    /**
     * Kind 4 is handled by the else branch of onKey.
     */
    constructor(owner: SecurityEmailDialog) : this(4, owner)

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        return when (kind) {
            0 -> {
                val f = owner as RecipientsBarFragment
                with(RecipientsBarFragment) {
                    val recipientsBar = v as EditText
                    val spanText: Editable = recipientsBar.text
                    val selectionEnd = recipientsBar.selectionEnd
                    // selectionEnd is -1 when the field has no selection, and then nothing
                    // happens.
                    if (selectionEnd >= 0) {
                        val contactPlaintext = spanText.toString().substring(selectionEnd)
                        // Acts only when everything after the cursor is blank, meaning the cursor
                        // sits at the end of the typed text.
                        if (contactPlaintext.trim { it <= ' ' }.isEmpty()) {
                            // Counting on key-up means each press is counted once.
                            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_UP) {
                                // The count is reset to 0 at the end of every handled press unless
                                // the highlight branch returns first. If canBackspaceLastSpan
                                // starts false, the first press sets it, the second highlights the
                                // last recipient and leaves the count at 1, and the third reaches
                                // 2 and removes that recipient.
                                f.contactsEntryView.backspaceCount++
                                if (f.contactsEntryView.backspaceCount == 1) {
                                    val editable = SpannableStringBuilder(spanText)
                                    run {
                                        var lastSpan: ClickableSpan? = null
                                        val spans = editable.getSpans(0, editable.length, ClickableSpan::class.java)
                                        if (spans.isNotEmpty()) {
                                            // The last span in the array returned by getSpans is
                                            // the one treated as the last recipient.
                                            lastSpan = spans[spans.size - 1]
                                        }
                                        if (lastSpan != null) {
                                            var trailingContactText = spanText.toString()
                                            val end = editable.getSpanEnd(lastSpan)
                                            trailingContactText = trailingContactText.substring(end)
                                            // Only text after that span's end is checked, so a
                                            // recipient is highlighted only when nothing but
                                            // whitespace follows it.
                                            if (trailingContactText.trim { it <= ' ' }.isEmpty()) {
                                                if (f.contactsEntryView.canBackspaceLastSpan) {
                                                    RecipientsBarFragment.LOG.logUserAction("Highlighted last recipient with backspace")
                                                    f.highlightLastRecipient(true)
                                                    // Returning here skips the reset below, so the count
                                                    // stays 1 and the next key-up makes it 2.
                                                    return false
                                                } else {
                                                    f.contactsEntryView.canBackspaceLastSpan = true
                                                }
                                            }
                                        }
                                    }
                                } else if (f.contactsEntryView.backspaceCount == 2) {
                                    RecipientsBarFragment.LOG.logUserAction("Removed recipient with second backspace")
                                    val recipients = f.recipients
                                    // Takes the element at position size-1 of the array made from
                                    // recipients and removes that value from the collection.
                                    recipients.remove(recipients.toTypedArray()[f.recipients.size - 1])
                                    f.refreshRecipients()
                                }
                                f.contactsEntryView.backspaceCount = 0
                            }
                        }
                    }
                    // Always returns false, so the EditText still applies the delete key itself.
                    return false
                }
            }
            1 -> {
                with(ChangeExpiredPasswordActivity) {
                    val a = owner as ChangeExpiredPasswordActivity
                    // Checking only ACTION_DOWN keeps the key-up of the same Enter press from
                    // submitting a second time.
                    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Enter submits only from the focused, non-empty confirm box. Otherwise
                        // false leaves the key to its default handling.
                        if (a.findViewById<TextInputEditText>(R.id.confirmPasswordEntryBox).isFocused) {
                            val text = a.findViewById<TextInputEditText>(R.id.confirmPasswordEntryBox).text
                            if (text != null && text.isNotEmpty()) {
                                a.submitNewPassword()
                                return true
                            }
                        }
                    }
                }
                return false
            }
            2 -> {
                with(PasswordResetActivity) {
                    val a = owner as PasswordResetActivity
                    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        LOG.logUserAction("Clicked 'Done' - sending password reset email request")
                        // Whether the key counts as consumed is whatever requestResetLinkViaEmail
                        // returns.
                        return a.requestResetLinkViaEmail()
                    }
                }
                return false
            }
            3 -> {
                with(ChangePasswordDialog) {
                    val d = owner as ChangePasswordDialog
                    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (d.confirmNewPasswordBox.isFocused) {
                            val text = d.confirmNewPasswordBox.text
                            if (text != null && text.isNotEmpty()) {
                                log.logUserAction("Clicked on Done button on the keyboard")
                                d.submitPasswordChange()
                                return true
                            }
                        }
                    }
                }
                return false
            }
            else -> {
                with(SecurityEmailDialog) {
                    val d1 = owner as SecurityEmailDialog
                    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        LOG.logUserAction("Clicked on Done button on the keyboard")
                        val hasEmail = d1.emailEntryBox.editText?.text.toString().isNotEmpty()
                        val hasPassword = d1.passwordEntryBox.editText?.text.toString().isNotEmpty()
                        // Submits when an email is entered and either passwords are not supported
                        // or a password is entered too. For example, an email with an empty
                        // password on a dialog that supports passwords does not submit.
                        if ((hasEmail && !d1.isPasswordSupported()) || (hasEmail && hasPassword)) {
                            d1.submitChange()
                        }
                        // Enter is consumed even when nothing was submitted.
                        return true
                    }
                }
                return false
            }
        }
    }
}
