package com.cysadex.whatsnew.frontend

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.emergencycalling.frontend.EmergencyCallingActivity
import max.AnalyticsTracker
import max.AppLog2
import max.BaseActivity
import max.BrandingUtils
import max.ClickHandler2
import androidx.core.content.ContextCompat
import max.WhatsNewFeature as Credentials
import max.EmergencyCallingRepository
import max.WhatsNewLayoutListener
import max.WhatsNewPreferences
import org.koin.core.component.inject

/**
 * Screen that displays the list of new features for the current app version.
 */
class WhatsNewActivity : BaseActivity() {

  private val productInfo: BrandingUtils by inject()
  private val featureManager: WhatsNewPreferences by inject()
  private val analytics: AnalyticsTracker by inject()
  private val emergencyCheck: EmergencyCallingRepository by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.whats_new_activity)

    // Setup header fields
    findViewById<TextView>(R.id.pageTitle).text =
      getString(R.string.whats_new_page_title, productInfo.getProductName())
    // The drawable may be null, in which case the logo view shows no image.
    val logo: Drawable? = ContextCompat.getDrawable(this, R.drawable.playstore)
    findViewById<ImageView>(R.id.serviceProviderLogo).setImageDrawable(logo)

    // Set-up continue button
    findViewById<MaterialButton>(R.id.continueButton).setOnClickListener(ClickHandler2(this))

    // Build list of features to display (based on this app version)
    val appVersion = featureManager.featuresProvider
    // Entries are shown in enum declaration order; if none match, the container stays empty.
    val allFeatures = Credentials.values()
    val featuresToDisplay = allFeatures.filter { appVersion.matches(it) }
    LOG.info("Found ${featuresToDisplay.size} features to show for app version: ${appVersion.version.versionString}.")

    // For each feature to be displayed...
    featuresToDisplay
      .forEach { feature ->

        // Create a UI element to display that feature
        val featureEntryView =
          layoutInflater.inflate(
            R.layout.whats_new_feature_entry, findViewById<LinearLayout>(R.id.featuresContainer), false
          )
        // And set the feature info inside that element
        featureEntryView.run {
          // Inside run, findViewById is the View's own lookup, so it searches only this feature
          // entry, not the whole activity layout.
          findViewById<ImageView>(R.id.featureImage)
            .setImageResource(feature.iconResId)
          // getString needs the activity context explicitly, because `this` here is the entry
          // view.
          findViewById<TextView>(R.id.featureTitle)
            .text = this@WhatsNewActivity.getString(feature.titleResId)
          findViewById<TextView>(R.id.featureDescription)
            .text = feature.description(this@WhatsNewActivity, productInfo)
        }

        // Add feature to the list
        findViewById<LinearLayout>(R.id.featuresContainer).addView(featureEntryView)
      }

    // Listen for layout changes of the scroll container
    val layoutListener = WhatsNewLayoutListener(this)
    findViewById<ScrollView>(R.id.scrollContainer).viewTreeObserver
      .addOnGlobalLayoutListener(layoutListener)

    analytics.trackEvent("Event - What's new screen appeared")
  }

  /**
   * Back is handled here without calling super, so leaving this screen always goes through
   * finishWithEmergencyCheck rather than the default back behaviour.
   */
  override fun onBackPressed() {
    LOG.logUserAction("Clicked 'Back'")
    featureManager.saveCurrentAppVersion()
    finishWithEmergencyCheck()
  }

  /**
   * Finish this screen, first opening the emergency calling screen if required
   */
  fun finishWithEmergencyCheck() {
    if (emergencyCheck.shouldShowEmergencyScreen()) {
      // The emergency screen is started before finish() so it opens on top while this screen
      // closes.
      startActivity(Intent(this, EmergencyCallingActivity::class.java))
    }

    featureManager.saveCurrentAppVersion()
    finish()
  }

  companion object {
    @JvmField val LOG = AppLog2(WhatsNewActivity::class.java)
  }
}
