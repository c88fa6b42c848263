/*
 * A PreferenceCategory adding no behaviour; the three constructors forward unchanged so it can be
 * created from code or inflated from XML.
 */
package com.cysadex.settings.frontend

import android.content.Context
import android.preference.PreferenceCategory
import android.util.AttributeSet

class SoftphoneAwarePreferenceCategory : PreferenceCategory {
  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs,
    defStyle)
}
