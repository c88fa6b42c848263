/*
 * Activity with no screen of its own. It copies the "text to copy" extra to the system clipboard
 * as plain text labelled "Meeting URL", shows a confirmation message through ActionDispatcher, and
 * then finishes within onCreate.
 */
package com.cysadex.meeting.frontend

import max.MessageLogger3
import androidx.core.content.ContextCompat
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.ActionDispatcher
import max.AppLog2
import max.MessageLogger
import max.PiiRedactor

class CopyToClipboardActivity : Activity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra fails the !! here, before anything is logged or copied.
        val text: String = intent.getStringExtra("text to copy")!!

        // The log line receives PiiRedactor's hash of the text rather than the text itself.
        MessageLogger3.log("Copying meeting URL to clipboard: ", PiiRedactor.instance.hash(text), LOG)

        val clipboard = ContextCompat.getSystemService(this, ClipboardManager::class.java)!!
        val clip = ClipData.newPlainText("Meeting URL", text)
        clipboard.setPrimaryClip(clip)

        ActionDispatcher(this).show(R.string.meeting_copy_url_button_clicked)

        // Because finish() runs inside onCreate, the activity never stays in the back stack.
        finish()
    }

    companion object {
        private val LOG = AppLog2(CopyToClipboardActivity::class.java)
    }
}
