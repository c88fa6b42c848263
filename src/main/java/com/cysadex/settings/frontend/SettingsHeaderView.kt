/*
 * A heading view for settings screens. It inflates its layout into itself and takes the title from
 * the settingsHeaderViewTitle XML attribute. setTitle can change the text later.
 */
package com.cysadex.settings.frontend

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.cysadex.contacts.frontend.HeadingTextView
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Simple heading for settings screens
 */
class SettingsHeaderView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    lateinit var ourRootView: View
    lateinit var ourTitle: HeadingTextView

    init {
        // Passing this as the root attaches the inflated layout to this LinearLayout, so ourTitle
        // is found among its children.
        ourRootView = View.inflate(context, R.layout.settings_header_view, this)
        ourTitle = ourRootView.findViewById(R.id.settings_header_view_title)

        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingsHeaderView)
        // A missing attribute yields null, which leaves the title empty.
        setTitle(a.getString(R.styleable.SettingsHeaderView_settingsHeaderViewTitle))
        a.recycle()
    }

    fun setTitle(title: String?) {
        ourTitle.text = title
    }
}
