/*
 * A static explanation screen about cellular calling. onCreate sets a toolbar with a close button
 * and shows outgoing-call text with the brand name substituted. Once the service connects, the
 * activity also observes callingMode from the injected CallingModeState, passing itself to a
 * UiUpdateListener.
 */
package com.cysadex.settings.frontend

import android.content.ComponentName
import android.os.Bundle
import android.os.IBinder
import android.widget.TextView
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.CallingModeState
import max.ServiceBoundActivity
import max.UiUpdateListener
import org.koin.android.ext.android.inject

class LearnMoreCellularActivity : ServiceBoundActivity() {
    /**
     * Resolved lazily through Koin on first access, which happens only in onServiceConnected.
     */
    private val viewModel: CallingModeState by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.activity_learn_more_cellular)

        val toolbar = this.findViewById<MaxToolbar>(R.id.learnMoreCellularToolbar)
        toolbar.setTitleFromResource(
            this,
            R.string.learn_more_cellular_activity_title,
            navigationButton = MaxToolbar.NavigationButton.CLOSE
        )

        val brandName = this.getString(R.string.BRAND_NAME)
        val outgoingContent = this.getString(R.string.learn_more_cellular_outgoing_content, brandName)

        this.findViewById<TextView>(R.id.learnMoreCellularOutgoingText).text = outgoingContent
    }

    override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
        super.onServiceConnected(componentName, iBinder)
        // Observation starts only after the bind completes, and this activity acts as the
        // lifecycle owner of the observer.
        this.viewModel.callingMode.observe(this, UiUpdateListener(this))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
