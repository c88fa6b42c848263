/*
 * Shows a MessageDialogFragment titled with the TITLE extra and the MESSAGE extra from the
 * launching intent. Both extras are required, because a missing one makes the !! throw before the
 * dialog is built.
 */
package com.cysadex.util.frontend

import android.os.Bundle

import max.BaseAppCompatActivity
import max.DialogClickListener
import max.MessageDialogFragment

class MessageActivity : BaseAppCompatActivity(){
    companion object {
        val requestCode = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("TITLE")!!
        val message = intent.getStringExtra("MESSAGE")!!
        val dialog = MessageDialogFragment()
        dialog.clickListener = DialogClickListener(this)
        dialog.title = title
        dialog.message =message
        dialog.show(supportFragmentManager, "com.cysadex.login.DialogFragment")
    }
}
