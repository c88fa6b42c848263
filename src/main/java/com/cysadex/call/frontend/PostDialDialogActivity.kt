/*
 * Started with a "dial string" extra, it logs a hashed copy of that string and opens managed
 * dialog 1. The dialog's confirm, cancel and dismiss handling is passed to separate listener
 * objects.
 */
package com.cysadex.call.frontend

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import max.AppLog2
import max.BaseActivity
import max.CancelClickListener
import max.DialogClickListener
import max.DismissListener
import max.PiiRedactor

// Shows a dialog asking whether to send a string of post-dial tones.
class PostDialDialogActivity : BaseActivity() {

    companion object {
        private val LOG = AppLog2(PostDialDialogActivity::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val full_digit_string = getIntent().getStringExtra("dial string")
        LOG.debug("PostDialDialogActivity with post-dial string ${PiiRedactor.instance.hash(full_digit_string)}")
        // showDialog creates the dialog through onCreateDialog with id 1 the first time it is
        // shown.
        this.showDialog(1)
    }

    override fun onCreateDialog(dialogid: Int, args: Bundle?): Dialog? {
        if (dialogid == 1) {
            // The extra is read again here because the dialog is built apart from onCreate.
            val full_digit_string = getIntent().getStringExtra("dial string")
            val d: AlertDialog.Builder = AlertDialog.Builder(this)
            d.setTitle("Send these tones?")
            d.setMessage(full_digit_string)
            d.setNegativeButton(android.R.string.cancel, CancelClickListener)
            d.setPositiveButton(android.R.string.ok, DialogClickListener(this))
            val dialog = d.create()
            dialog.setOnDismissListener(DismissListener(this))
            return dialog
        }
        // Any other id falls back to the platform default.
        return super.onCreateDialog(dialogid, args)
    }

}
