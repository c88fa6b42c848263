/*
 * Shows the terms sign-up step of the login flow. It fills the intro and note text with the brand
 * name and offers two checkbox rows. Their state survives configuration changes and instance-state
 * restore. Accepting sets three EULA flags to true and binds AppService. A later login failure
 * either finishes the screen, if the app already counts as logged in, or resets those flags to
 * false. Only the app terms button is shown; the carrier terms button and its divider are hidden.
 */
package com.cysadex.login.frontend

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.common.frontend.TextAndCheckboxView
import com.cysadex.cp.New_Horizon_Communications_1216.R

import max.AnalyticsTracker
import max.AppLog2
import max.ClickDispatcher
import max.MessageLogger3
import max.PreferenceStore2

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class IncomingOutgoingSignupActivity : LoginFlowActivity(LoginFlowActivity.StartupStage.POST_CDAP) {
    companion object : KoinComponent {
        val LOG4 = AppLog2(IncomingOutgoingSignupActivity::class.java)
    }

    /**
     * Produces log text such as "Login cancelled" or "Login failed".
     */
    override fun reportLoginFailure(cancelled: Boolean) {
        val outcome = if (cancelled) "cancelled" else "failed"
        MessageLogger3.logConcatenated("Login ", outcome, LOG4)
        // If the app state says we've logged in, finish this activity.
        if (PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.HasLoggedIn", false)) {
            LOG4.info("Successfully logged in - finishing")
            finish()
        } else {
            // Clears the flags that onAccept set, so a failed login does not leave the terms
            // marked as accepted.
            getEulaStore().putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.PrefsEULA", false)
            getEulaStore().putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.PrefsCarrierEULA", false)
            getEulaStore().putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.Signup", false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.incoming_outgoing_signup)

        findViewById<MaxToolbar>(R.id.toolbar).setupFromActivity(this,
                R.string.incoming_outgoing_signup_toolbar_title)


        val appDisplayName             = getString(R.string.BRAND_NAME_LONG)
        // Used only for the carrier terms button label, and that button is hidden below.
        val carrierDisplayName = getCdapManager().carrierDisplayName

        val textView = findViewById<TextView>(R.id.incomingOutgoingIntro)
        textView.text = getString(R.string.signup_activity_intro, appDisplayName)

        val noteView = findViewById<TextView>(R.id.incomingOutgoingNote)
        noteView.text = getString(R.string.signup_activity_note, appDisplayName)

        // Non-null only after a configuration change; it holds the IncomingOutgoingConfig returned
        // by onRetainCustomNonConfigurationInstance.
        lastCustomNonConfigurationInstance?.let {
            val savedState = it as IncomingOutgoingConfig
            findViewById<TextAndCheckboxView>(R.id.incomingView).isChecked = savedState.incomingChecked
            findViewById<TextAndCheckboxView>(R.id.outgoingView).isChecked = savedState.outgoingChecked
        }

        // Both rows share one ClickDispatcher.
        val clickListener = ClickDispatcher(this)
        findViewById<TextAndCheckboxView>(R.id.incomingView).setOnClickListener(clickListener)
        findViewById<TextAndCheckboxView>(R.id.outgoingView).setOnClickListener(clickListener)

        findViewById<Button>(R.id.showAppTermsView).text =
                getString(R.string.signup_activity_view_terms, getString(R.string.BRAND_NAME))
        findViewById<Button>(R.id.showAppTermsView).visibility = View.VISIBLE
        findViewById<Button>(R.id.showCarrierTermsView).text =
                getString(R.string.signup_activity_view_terms, carrierDisplayName)
        // The carrier terms button and its divider are hidden, while the app terms button stays
        // visible.
        findViewById<Button>(R.id.showCarrierTermsView).visibility = View.GONE
        findViewById<View>(R.id.showCarrierTermsDivider).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Releases the AppService binding when returnedOnBack is set on resume.
        if (returnedOnBack) {
            LOG4.info("onResume on back")
            unbindAppService()
        }
    }

    /**
     * Runs after onCreate, so the values read here are the ones onCreate applied. Restoring view
     * state in super would overwrite them, so they are saved first and put back afterwards.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Save the checkbox state that the restore will overwrite.
        val incomingChecked = findViewById<TextAndCheckboxView>(R.id.incomingView).isChecked
        val outgoingChecked = findViewById<TextAndCheckboxView>(R.id.outgoingView).isChecked
        // Let the super class do the other bundles.
        super.onRestoreInstanceState(savedInstanceState)
        // and reassign the values that need moving
        findViewById<TextAndCheckboxView>(R.id.incomingView).isChecked = incomingChecked
        findViewById<TextAndCheckboxView>(R.id.outgoingView).isChecked = outgoingChecked
    }

    /**
     * The two checkbox states handed back through lastCustomNonConfigurationInstance in onCreate.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? {
        return IncomingOutgoingConfig(findViewById<TextAndCheckboxView>(R.id.incomingView).isChecked,
                          findViewById<TextAndCheckboxView>(R.id.outgoingView).isChecked)
    }

    /**
     * The EULA flags are written before bindAppService is called.
     */
    fun onAccept(v: View) {
        LOG4.logUserAction("Clicked 'Accept' to signup to terms")

        // Update EULA related states
        getEulaStore().putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.PrefsEULA", true)
        getEulaStore().putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.PrefsCarrierEULA", true)
        getEulaStore().putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.Signup", true)

        // Track analytics data
        get<AnalyticsTracker>().trackEvent("EULA decided", "Action completed", "Completed")

        bindAppService()
    }

    /**
     * Opens TermsActivity for reading only, with its buttons and the carrier EULA turned off.
     */
    fun onViewAppTerms(v: View) {
        LOG4.logUserAction("Selected view application terms")
        with(getCdapManager()) {
            startActivity(Intent(context, TermsActivity::class.java)
                              .putExtra("ShowButtons", false)
                              .putExtra("ShowCarrierEula", false))
        }
    }

    fun onViewCarrierTerms(v: View) {
        LOG4.logUserAction("Selected view carrier terms")
        // The intent comes from the CDAP manager.
        startActivity(getCdapManager().carrierTermsIntent())
    }

    /**
     * A plain pair of checkbox states carried across a configuration change.
     */
    data class IncomingOutgoingConfig(val incomingChecked: Boolean,
                     val outgoingChecked: Boolean)
}
