/*
 * Shows a ViewParticipantsFragment as the activity's whole content and keeps it as the back
 * interceptor.
 */
package com.cysadex.im.frontend

import android.os.Bundle
import max.BaseActivity
import max.ViewParticipantsFragment

class IMViewParticipantsActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backInterceptor = supportFragmentManager.findFragmentById(android.R.id.content) as? ViewParticipantsFragment
        // After recreation the existing fragment is reused, so a duplicate is not added.
        if (backInterceptor != null) return
        backInterceptor = ViewParticipantsFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(android.R.id.content, backInterceptor!!, null)
        transaction.commit()
    }
}
