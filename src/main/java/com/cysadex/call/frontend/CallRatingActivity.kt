/*
 * Shows the call rating screen after a call. onCreate reads the call type, duration and media
 * stats from the launching intent and loads the star description strings. It then hands this
 * activity to listener objects for the rating bar, the close and submit buttons and the opt-out
 * checkbox. The call fields are public JVM fields, so code given this activity can read them.
 * formatRatingLabel builds the text for a rating, and the screen finishes itself whenever it
 * stops.
 */
package com.cysadex.call.frontend

import android.os.Bundle
import android.widget.CheckBox
import android.widget.RatingBar
import com.google.android.material.button.MaterialButton
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.pjsip.CallMediaStats
import max.AnalyticsTracker
import max.AppLog2
import max.BaseActivity
import max.CallRatingClickListener
import max.CallRatingSettings
import max.CallStatsReporter
import max.CheckedChangeListener
import max.RatingBarAccessibilityDelegate
import max.RatingBarChangeListener
import org.koin.core.component.get

class CallRatingActivity : BaseActivity() {

    /**
     * Resolved from Koin on first access, not at construction.
     */
    val analytics: AnalyticsTracker by lazy {get()}
    /**
     * Wrapped in Lazy so that code holding this activity calls value, and the Koin lookup happens
     * only then.
     */
    @JvmField
    val callService: Lazy<CallStatsReporter> = lazy { get<CallStatsReporter>() }
    @JvmField val ratingRepository: Lazy<CallRatingSettings> = lazy { get<CallRatingSettings>() }

    /**
     * Set in onCreate. Calling formatRatingLabel before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ratingDescriptions: Array<String>

    /**
     * Each of these keeps its default (0 or null) when the intent lacks the matching extra.
     */
    @JvmField var callType = 0
    @JvmField var callDuration = 0
    @JvmField var callStats: CallMediaStats? = null

    companion object {
        @JvmField
        val LOG = AppLog2(CallRatingActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_call_rating)
        LOG.info("Call rating screen is shown")

        callType = intent.getIntExtra("CallType", 0)
        callDuration = intent.getIntExtra("CALL_DURATION", 0)
        // Null when the intent carries no CALL_STATS extra.
        callStats = intent.getParcelableExtra("CALL_STATS")
        ratingDescriptions = resources.getStringArray(R.array.call_rating_stars_descriptions)

        findViewById<RatingBar>(R.id.callRatingBar).accessibilityDelegate = RatingBarAccessibilityDelegate(this)

        findViewById<RatingBar>(R.id.callRatingBar).onRatingBarChangeListener = RatingBarChangeListener(this)

        // One listener class serves both buttons; the second argument tells them apart, 1 here and
        // 0 for submit.
        findViewById<MaterialButton>(R.id.closeCallRatingButton).setOnClickListener(
            CallRatingClickListener(this, 1)
        )
        findViewById<MaterialButton>(R.id.submitCallRatingButton).setOnClickListener(
            CallRatingClickListener(this, 0)
        )

        findViewById<CheckBox>(R.id.disableCallRatingCheckBox).setOnCheckedChangeListener(CheckedChangeListener(this))
    }

    override fun onStop() {
        super.onStop()
        LOG.info("Call rating screen is dismissed")
        // Finishing on stop means leaving the screen by any route closes it, so it is never
        // resumed later.
        finish()
    }

    /**
     * A positive stars value indexes descriptions from 1. For example, stars=3 and max=5 uses
     * ratingDescriptions[2]. Zero or negative gives the no-stars string, and stars past the array
     * size throws. max only feeds the format arguments.
     */
    fun formatRatingLabel(stars: Int, max: Int): String {
        return if (stars > 0) {
            resources.getString(R.string.rating_bar_x_stars_selected,
                stars,
                max,
                ratingDescriptions[stars - 1]
            )
        } else {
            resources.getString(R.string.rating_bar_no_stars_selected)
        }
    }
}
