/*
 * Same profile row as CallManagerStatusRow, but inflated from call_manager_status_row_not_tinted
 * and with a public profileName so CallManagerStateSelector can match it against a forwarding
 * mode. Attributes from the shared CallManagerStatusRow styleable set the text, icon and name. An
 * enabled tap broadcasts the name and tracks it, and a disabled tap shows a
 * forwarding-number-required message.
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

class CallManagerStatusRowNotTinted(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener, KoinComponent {
    private val statusText: TextView
    private val radioButton: RadioButton
    /**
     * This is public and mutable. Changing it after inflation changes both what is broadcast on
     * click and which mode CallManagerStateSelector checks this row for.
     */
    var profileName: String? = null

    companion object {
        val logger = AppLog2(CallManagerStatusRowNotTinted::class.java)
    }

    init {
        val layoutInflater = LayoutInflater.from(context)
        val root = layoutInflater.inflate(R.layout.call_manager_status_row_not_tinted, this, true)
        statusText = root.findViewById<TextView>(R.id.call_manager_status_text)
        radioButton = root.findViewById<RadioButton>(R.id.call_manager_status_radio_button)
        val icon = root.findViewById<ImageView>(R.id.call_manager_icon)
        // This uses the same styleable as CallManagerStatusRow, so index 0 is the icon, 1 the
        // profile name and 2 the status text, with the available string and icon as defaults.
        val a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.CallManagerStatusRow)
        try {
            statusText.setText(a.getResourceId(2, R.string.call_manager_profile_available))
            icon.setImageResource(a.getResourceId(0, R.drawable.cm_available))
            profileName = a.getString(1)
            val rowView = findViewById<View>(R.id.call_manager_status_row)
            rowView.setClickable(true)
            rowView.setOnClickListener(this)
        } finally {
            a.recycle()
        }
    }

    override fun onClick(v: View) {
        if (radioButton.isEnabled) {
            logger.logUserAction("Selected profile: $profileName")
            // Receivers get the profile name under CallManagerProfileName, and that extra is null
            // when the attribute was absent.
            val intent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.USER_CHANGED_CALL_MANAGER")
            intent.putExtra("CallManagerProfileName", profileName)
            // This uses the view's own Koin scope if it is a KoinScopeComponent and the root scope
            // otherwise, and from it fetches Broadcaster and AnalyticsTracker.
            val scope = (this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope
            scope.get<Broadcaster>().send(intent)
            scope.get<AnalyticsTracker>().trackEventWithData(
                "Call Manager change", "Call Manager status", profileName)
        } else {
            logger.logUserAction("Ignore click on disabled row")
            // A disabled row shows a message instead of silently ignoring the tap.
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

    override fun setSelected(selected: Boolean) {
        radioButton.isChecked = selected
    }
}
