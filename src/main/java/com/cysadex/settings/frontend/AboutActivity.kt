/*
 * Shows the About screen: a version line, a branded provider logo, two web views for locally
 * hosted about and license pages, a feedback action and, when a service status address is
 * configured, a link to it. onCreate builds an AboutUiModel from the branding and asset helpers
 * once, then binds the views from that model. onResume reads the same model, so aboutUiModel must
 * be assigned in onCreate before onResume runs, or the lateinit access throws. Views are reached
 * through the private extension properties at the end of the file.
 */
package com.cysadex.settings.frontend

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.App
import max.AboutUiModel
import max.AboutViewModel
import max.AnalyticsTracker
import max.AppLog2
import max.AssetHelper
import max.BrandingUtils
import max.ContextMenuTracker
import max.DarkModeController
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.get
import org.koin.core.component.inject
import max.DarkModeWebViewClient
import max.sendFeedbackEmail

class AboutActivity : ContextMenuTracker() {
    /**
     * Logs the back press as a user action, then lets the default back handling close the screen.
     */
    override fun onBackPressed() {
        LOG.logUserAction("Clicked 'Back'")
        super.onBackPressed()
    }

    private val brandingManager by inject<BrandingUtils>()
    private val viewModel by viewModel<AboutViewModel>()
    private lateinit var aboutUiModel: AboutUiModel
    private var launchedFromSettings: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // generate about ui model
        with(viewModel) {
            val context = App.context
            val branding = get<BrandingUtils>()
            // The about_version_and_build format gets two arguments: the brand prefix joined to
            // the brand's extra version resource text, and the fixed build string.
            val version = context.getString(
                R.string.about_version_and_build,
                branding.versionPrefix + branding.resources.getString(R.string.BRAND_EXTRA_VERSION_TEXT),
                "22934"
            )
            val assetHelper = get<AssetHelper>()
            // Both page addresses come from the asset helper's local help lookup, keyed "about"
            // and "license". The service status address is copied from branding and may be null,
            // which onResume checks.
            aboutUiModel = AboutUiModel(
                versionText = version,
                aboutUrl = assetHelper.getLocalHelpUrl("about"),
                licenseUrl = assetHelper.getLocalHelpUrl("license"),
                serviceStatusUrl = branding.serviceStatusUrl,
                devBuildInfo = null
            )
        }
        // onCreate runs again when the activity is recreated, so this event is tracked each time
        // that happens.
        get<AnalyticsTracker>().trackEvent("About opened")

        setContentView(R.layout.activity_about)
        aboutToolbar.setUp(this, R.string.about_toolbar_title)

        // Track launched from settings via intent extra
        launchedFromSettings = intent?.extras?.getBoolean("LaunchedFromSettings") ?: false

        // set up branding
        val aboutPageLogo = brandingManager.getBrandingImage("about_page_icon")

        // The content description names the provider from branding and is set whichever logo
        // source is used below.
        serviceProviderLogo.contentDescription =
            getString(R.string.service_provider_image_view_contdesc, brandingManager.serviceProviderName)
        // A brand-specific about-page image takes precedence. Only when none exists does the
        // branding manager apply its general provider logo, using the window manager passed to it.
        if (aboutPageLogo != null) {
            serviceProviderLogo.setImageDrawable(aboutPageLogo)
        } else {
            brandingManager.setServiceProviderLogo(serviceProviderLogo, windowManager)
        }

        // update about text
        aboutVersion.text = aboutUiModel.versionText

        // show dev build info fields if present
        if (aboutUiModel.devBuildInfo != null) {
            aboutDevBuildTime.visibility = View.VISIBLE
            aboutDevBuildTime.text = null

            aboutDevGitBranch.visibility = View.VISIBLE
            aboutDevGitBranch.text = null

            aboutDevGitSha.visibility = View.VISIBLE
            aboutDevGitSha.text = null
        }

        // load web views
        aboutWebView.setBackgroundColor(Color.argb(1, 0, 0, 0))
        // JavaScript is enabled and a DarkModeWebViewClient bound to this activity handles loading
        // before the local about page is requested.
        aboutWebView.settings.javaScriptEnabled = true
        aboutWebView.webViewClient = DarkModeWebViewClient(this)
        aboutWebView.loadUrl(aboutUiModel.aboutUrl)
        aboutWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)

        // The license view gets the same setup as the about view: a black background with alpha 1
        // out of 255, which is almost fully transparent, JavaScript, its own DarkModeWebViewClient
        // and inside-overlay scroll bars.
        licenseWebView.setBackgroundColor(Color.argb(1, 0, 0, 0))
        licenseWebView.settings.javaScriptEnabled = true
        licenseWebView.webViewClient = DarkModeWebViewClient(this)
        licenseWebView.loadUrl(aboutUiModel.licenseUrl)
        licenseWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)

        // handle feedback
        aboutSendFeedback.setOnClickListener {
            // This button and the service status text set up in onResume send the same diagnostics
            // header, prompt prefix and trailing blank lines.
            sendFeedbackEmail(
                header = "================= DIAGNOSTICS =================",
                prefix = "\nPlease describe the issue here:\n",
                suffix = "\n\n\n"
            )
        }
    }

    /**
     * Runs on every resume, so the link text and its click listener are rebuilt each time the
     * screen returns. Without a status address the whole view is hidden instead.
     */
    override fun onResume() {
        // handle service status
        if (aboutUiModel.serviceStatusUrl == null) {
            aboutServiceStatus.visibility = View.GONE
        } else {
            // Masking with 0x00FFFFFF drops the alpha byte so only RGB goes into the font tag. For
            // example, 0xFF3366CC becomes 0x3366CC and prints as "3366cc".
            val colorHex = Integer.toHexString(
                ContextCompat.getColor(this, R.color.link_color) and 0x00FFFFFF
            )
            val linkColorTag = "<font color=\"#$colorHex\">"
            val linkStart = "<a href=\"${aboutUiModel.serviceStatusUrl}\">"
            val linkEnd = "</a>"
            // The link label is wrapped in the anchor and then in the font tag. The resulting
            // markup becomes the argument of the about_connection_problems string.
            val link = "$linkColorTag$linkStart" + getString(R.string.about_service_status) + "$linkEnd</font>"

            val source = getString(R.string.about_connection_problems, link)
            // From API 24 (N) the overload with flags is used in legacy mode. Older versions fall
            // back to the deprecated one-argument form.
            aboutServiceStatus.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(source)
            }
            // LinkMovementMethod makes the anchor inside the spanned text respond to taps.
            aboutServiceStatus.movementMethod = LinkMovementMethod.getInstance()
            aboutServiceStatus.setOnClickListener {
                sendFeedbackEmail(
                    header = "================= DIAGNOSTICS =================",
                    prefix = "\nPlease describe the issue here:\n",
                    suffix = "\n\n\n"
                )
            }
        }
        super.onResume()
    }

    companion object {
        /**
         * Logger used by onBackPressed to record the user action.
         */
        private val LOG = AppLog2(AboutActivity::class.java)
    }
}
/**
 * Each of these extension properties calls findViewById on every read, so the lookup is repeated
 * on each use. They only resolve after setContentView has inflated activity_about.
 */
private val AboutActivity.aboutToolbar get() = findViewById<com.cysadex.common.frontend.MaxToolbar>(R.id.aboutToolbar)
private val AboutActivity.serviceProviderLogo get() = findViewById<android.widget.ImageView>(R.id.serviceProviderLogo)
private val AboutActivity.aboutVersion get() = findViewById<android.widget.TextView>(R.id.aboutVersion)
private val AboutActivity.aboutDevBuildTime get() = findViewById<android.widget.TextView>(R.id.aboutDevBuildTime)
private val AboutActivity.aboutDevGitBranch get() = findViewById<android.widget.TextView>(R.id.aboutDevGitBranch)
private val AboutActivity.aboutDevGitSha get() = findViewById<android.widget.TextView>(R.id.aboutDevGitSha)
private val AboutActivity.aboutWebView get() = findViewById<android.webkit.WebView>(R.id.aboutWebView)
private val AboutActivity.licenseWebView get() = findViewById<android.webkit.WebView>(R.id.licenseWebView)
private val AboutActivity.aboutSendFeedback get() = findViewById<android.widget.TextView>(R.id.aboutSendFeedback)
private val AboutActivity.aboutServiceStatus get() = findViewById<android.widget.TextView>(R.id.aboutServiceStatus)
