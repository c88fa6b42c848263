/*
 * Shows a GroupContactDetailsFragment, with no arguments, in the content view and keeps it in
 * backInterceptor.
 */
package com.cysadex.contacts.groupcontacts.frontend

import android.os.Bundle
import max.BaseActivity
import max.GroupContactDetailsFragment

/**
 * Quickly hooks up the GroupContactDetailsFragment to an Activity
 */
class GroupContactViewDetailsActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val fm = getSupportFragmentManager()
    val restored = fm.findFragmentById(android.R.id.content) as? GroupContactDetailsFragment
    val frag = restored ?: GroupContactDetailsFragment()
    backInterceptor = frag
    // Only a new fragment is added; a restored one is already attached, and adding it again would
    // duplicate it.
    if (restored == null) {
      val ft = fm.beginTransaction()
      ft.add(android.R.id.content, frag, null)
      ft.commit()
    }
  }
}
