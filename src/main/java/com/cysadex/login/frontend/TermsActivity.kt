/*
 * Shows either the app or the carrier EULA in a WebView and stores the user's decision under a
 * preference key chosen by the EULA type. onCreate reads the LaunchedFromSettings, ShowButtons and
 * ShowCarrierEula extras, sets up the WebView and picks selectedEula, which recordEulaDecision
 * later needs to be non-null. Accepting records true and binds the app service, declining finishes
 * the activity and records false, and a reported login failure records false and unbinds the app
 * service. Each decision is also sent to analytics as Completed or Cancelled.
 */
package com.cysadex.login.frontend

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import java.util.Objects
import max.AnalyticsTracker
import max.AppLog2
import max.AssetHelper
import max.BrandingUtils
import max.DarkModeController
import max.EulaPreferences
import max.PreferenceStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TermsActivity : LoginFlowActivity(LoginFlowActivity.StartupStage.POST_CDAP) {
    /**
     * The companion implements KoinComponent, so the get() calls inside the nested enum entries
     * can resolve dependencies without an activity instance.
     */
    companion object : KoinComponent {
        /**
         * Logging category
         */
        private val LOG = AppLog2(TermsActivity::class.java)
    }

    private var launchedFromSettings = false
    private var selectedEula: EulaType? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent != null && intent.extras != null) {
            val extras = intent.extras
            // getBoolean returns false when the key is absent, so extras without this flag count
            // as not launched from settings.
            launchedFromSettings = extras!!.getBoolean("LaunchedFromSettings")
        }

        setContentView(R.layout.terms)

        val toolbar = findViewById<MaxToolbar>(R.id.termsToolbar)
        toolbar.setupFromActivity(this, R.string.incoming_outgoing_signup_toolbar_title, navigationButton = MaxToolbar.NavigationButton.BACK)

        get<AnalyticsTracker>().trackEvent("EULA presented")

        //  Set the web view's background colour before the EULA is loaded
        findViewById<WebView>(R.id.eulaWebView)
                .setBackgroundColor(Color.argb(1, 0, 0, 0))
        // An alpha of 1 out of 255 makes the background almost fully transparent black until the
        // page draws.
        findViewById<WebView>(R.id.eulaWebView).setWebChromeClient(WebChromeClient())
        findViewById<WebView>(R.id.eulaWebView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.eulaWebView)
                .webViewClient = DarkModeController.INSTANCE.createWebViewClient(this)

        //  Hide the accept/decline buttons if the intent asks for them not to be shown
        val showButtons = intent.getBooleanExtra("ShowButtons", true)
        val btns = findViewById<LinearLayout>(R.id.acceptDeclineButtons)
        btns.visibility = if (showButtons) View.VISIBLE else View.GONE

        //  We need to know whether we are displaying the carrier or app EULA
        //  so that we know which prefs key to update
        //  Default to APP if the intent doesn't specify CARRIER
        selectedEula = if (intent.getBooleanExtra("ShowCarrierEula", false))
            EulaType.CARRIER
        else
            EulaType.APP

        val webView = findViewById<WebView>(R.id.eulaWebView)
        // File access is switched on before loadUrl, because the settings apply to the load that
        // follows.
        webView.settings.allowFileAccess = true
        val eulaFile = selectedEula!!.getEulaUrl(getCdapManager())
        webView.loadUrl(eulaFile!!)

        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
    }

    override fun onBackPressed() {
        LOG.logUserAction("Clicked 'Back'")
        if (launchedFromSettings) {
            Objects.requireNonNull(getCdapManager())
        }
        super.onBackPressed()
    }

    /**
     * Hands the chosen EULA type to the framework so it can be carried across a configuration
     * change.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? {
        return selectedEula
    }

    fun onAccept(@Suppress("UNUSED_PARAMETER") view: View) {
        LOG.logUserAction("Accepted EULA")
        recordEulaDecision(true)
        // The decision is recorded before the app service is bound, so the stored preference
        // already reads accepted when the next stage starts.
        bindAppService()
        Objects.requireNonNull(getCdapManager())
    }

    fun onDecline(@Suppress("UNUSED_PARAMETER") view: View) {
        LOG.logUserAction("Declined EULA")
        finish()
        recordEulaDecision(false)
    }

    override fun reportLoginFailure(cancelled: Boolean) {
        LOG.info("Login ${if (cancelled) "cancelled" else "failed"}")
        Objects.requireNonNull(getCdapManager())
        LOG.info("Set EULA as rejected")
        recordEulaDecision(false)
        // A failed or cancelled login after acceptance is stored as a rejection, and the service
        // bound in onAccept is released.
        unbindAppService()
    }

    /**
     * Each type supplies its own page URL and preference key, so accepting the carrier EULA never
     * overwrites the app EULA's stored answer.
     */
    enum class EulaType {
        CARRIER {
            override fun getEulaUrl(brandingUtils: BrandingUtils): String? {
                return null
            }

            override val prefsKey: String
                get() = "com.cysadex.cp.New_Horizon_Communications_1216.PrefsCarrierEULA"
        },
        APP {
            override fun getEulaUrl(brandingUtils: BrandingUtils): String? {
                return get<AssetHelper>().getLocalHelpUrl("terms")
            }

            override val prefsKey: String
                get() = "com.cysadex.cp.New_Horizon_Communications_1216.PrefsEULA"
        };

        abstract fun getEulaUrl(brandingUtils: BrandingUtils): String?
        abstract val prefsKey: String
    }

    /**
     * Writes true or false under the selected type's key, then reports the same outcome to
     * analytics as Completed for true and Cancelled for false.
     */
    private fun recordEulaDecision(accepted: Boolean) {
        val prefs: PreferenceStore = get<EulaPreferences>()
        prefs.putBoolean(selectedEula!!.prefsKey, accepted)

        val actionCompleted = if (accepted) {
            "Completed"
        } else {
            "Cancelled"
        }
        get<AnalyticsTracker>().trackEventWithData("EULA decided",
                "Action completed",
                actionCompleted)
    }
}
