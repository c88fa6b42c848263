/*
 * Shows a GroupContactEditFragment in the activity's content view, with its arguments copied from
 * the launching Intent and the member extra renamed to "recipients".
 */
package com.cysadex.contacts.groupcontacts.frontend

import android.os.Bundle
import android.os.Parcelable
import max.BaseActivity
import max.BundleFactory
import max.GroupContactEditFragment

class GroupContactEditActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val intent = getIntent()
    val action = intent.action
    val extras = intent.extras
    val args = BundleFactory.create("action", action)

    if (intent.hasExtra("GROUP_CONTACT_ID")) {
      // hasExtra being true means extras is non-null here, and an absent id is left out of args
      // rather than sent as 0.
      val groupContactId = extras!!.getLong("GROUP_CONTACT_ID")
      args.putLong("GROUP_CONTACT_ID", groupContactId)
    }
    if (intent.hasExtra("GROUP_CONTACT_NAME")) {
      val groupContactName = extras!!.getString("GROUP_CONTACT_NAME")
      args.putString("GROUP_CONTACT_NAME", groupContactName)
    }

    var groupContactMembers: ArrayList<Parcelable>
    if (intent.hasExtra("GROUP_CONTACT_MEMBER")) {
      groupContactMembers = intent.getParcelableArrayListExtra(
          "GROUP_CONTACT_MEMBER")!!
    }
    else {
      // An absent member extra gives an empty list, so the fragment always receives a "recipients"
      // entry.
      groupContactMembers = ArrayList()
    }
    args.putParcelableArrayList("recipients", groupContactMembers)
    // create content and add to activity
    val layout = GroupContactEditFragment()
    layout.arguments = args
    backInterceptor = layout

    val fm = getSupportFragmentManager()
    val restored = fm.findFragmentById(android.R.id.content) as? GroupContactEditFragment
    // A fragment restored after recreation keeps its own saved arguments, so the one just built is
    // discarded; adding it as well would stack a second copy.
    if (restored != null) {
      backInterceptor = restored
      return
    }
    val ft = fm.beginTransaction()
    ft.add(android.R.id.content, backInterceptor!!, null)
    ft.commit()
  }
}
