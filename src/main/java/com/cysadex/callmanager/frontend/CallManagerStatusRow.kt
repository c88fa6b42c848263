/*
 * Selectable row for one call-manager profile, built from XML attributes that give a status
 * string, an icon and a profile name. Tapping an enabled row broadcasts the chosen profile name
 * and records an analytics event. Tapping a disabled row only shows a message that a forwarding
 * number is needed. setEnabled greys the radio button and text, and setSelected sets the radio
 * button's check.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.callmanager.frontend

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.ActionDispatcher
import max.AnalyticsTracker
import max.AppLog2
import max.Broadcaster
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import com.cysadex.cp.New_Horizon_Communications_1216.R.styleable as StyleableAttrs

class CallManagerStatusRow(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener, KoinComponent {
    private val statusText: TextView
    private val radioButton: RadioButton
    /**
     * This is read once from the profile-name attribute and is private here, so
     * CallManagerStateSelector cannot match against this row type.
     */
    private var profileName: String? = null

    companion object {
        val logger = AppLog2(CallManagerStatusRow::class.java)
    }

    init {
        val layoutInflater = LayoutInflater.from(context)
        val root = layoutInflater.inflate(R.layout.call_manager_status_row, this, true)
        statusText = root.findViewById<TextView>(R.id.call_manager_status_text)
        radioButton = root.findViewById<RadioButton>(R.id.call_manager_status_radio_button)
        val icon = root.findViewById<ImageView>(R.id.call_manager_icon)
        // The attribute indexes used are 0 for the icon, 1 for the profile name and 2 for the
        // status text. Missing entries fall back to the available string and icon, and a missing
        // name leaves profileName null.
        val a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.CallManagerStatusRow)
        try {
            statusText.setText(a.getResourceId(2, R.string.call_manager_profile_available))
            icon.setImageResource(a.getResourceId(0, R.drawable.cm_available))
            profileName = a.getString(1)
            // The click listener goes on the inner call_manager_status_row view, not on this
            // layout, so onClick receives that inner view.
            val rowView = findViewById<View>(R.id.call_manager_status_row)
            rowView.setClickable(true)
            rowView.setOnClickListener(this)
        } finally {
            // Recycling in finally releases the TypedArray even if a lookup above throws.
            a.recycle()
        }
    }

    override fun onClick(v: View) {
        // Within this class, only setEnabled changes the radio button's enabled flag, so the flag
        // serves as the row's enabled state.
        if (radioButton.isEnabled) {
            logger.logUserAction("Selected profile: $profileName")
            val intent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.USER_CHANGED_CALL_MANAGER")
            intent.putExtra("CallManagerProfileName", profileName)
            // Falls back to the root scope when this view is not a KoinScopeComponent.
            val scope = (this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope
            scope.get<Broadcaster>().send(intent)
            scope.get<AnalyticsTracker>().trackEventWithData(
                "Call Manager change", "Call Manager status", profileName)
        } else {
            logger.logUserAction("Ignore click on disabled row")
            ActionDispatcher(getContext()).show(R.string.call_manager_forwarding_number_required)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        radioButton.isEnabled = enabled
        statusText.isEnabled = enabled
        statusText.setTextColor(
            if (enabled)
                ContextCompat.getColor(context, R.color.TEXT_COLOR_PRIMARY)
            else
                ContextCompat.getColor(context, R.color.TEXT_COLOR_DISABLED)
        )
    }

    /**
     * Only the radio button's check changes; super is not called, so the view's own selected state
     * stays as it was.
     */
    override fun setSelected(selected: Boolean) {
        radioButton.isChecked = selected
    }
}
