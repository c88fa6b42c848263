package com.cysadex.vm.frontend

import android.os.Bundle
import android.os.Parcelable
import max.BaseActivity
import max.RecipientPickerFragment

internal class ForwardVoicemailAsVoicemailChooseContactsFromListActivity : BaseActivity() {

    /**
     * Called when the activity is starting, set the layout content.
     *
     * @param savedInstanceState The previous instance, or null if it's being launched fresh
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getParcelableArrayListExtra returns null when "recipients" is absent. The picker gets
        // the list as it is.
        val intent = intent!!
        val recipients = intent.getParcelableArrayListExtra<Parcelable>("recipients")

        // The picker fills the whole content area and is also kept as backInterceptor.
        if (savedInstanceState != null) {
            backInterceptor = supportFragmentManager.findFragmentById(android.R.id.content) as? RecipientPickerFragment
            return
        }
        backInterceptor = RecipientPickerFragment.newInstance(recipients)
        supportFragmentManager.beginTransaction().run {
            add(android.R.id.content, backInterceptor!!, null)
            commit()
        }
    }
}
