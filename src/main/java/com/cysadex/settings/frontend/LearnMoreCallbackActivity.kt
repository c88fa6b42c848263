/*
 * A static explanation screen about callback calling. It sets a toolbar title with a close button
 * and shows content text with the brand name filled into the string resource. It observes nothing
 * and never reads the bound service.
 */
package com.cysadex.settings.frontend

import android.os.Bundle
import android.widget.TextView
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.ServiceBoundActivity

class LearnMoreCallbackActivity : ServiceBoundActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.activity_learn_more_callback)

        val toolbar = this.findViewById<MaxToolbar>(R.id.learnMoreCallbackToolbar)
        toolbar.setTitleFromResource(
            this,
            R.string.learn_more_callback_activity_title,
            navigationButton = MaxToolbar.NavigationButton.CLOSE
        )

        val brandName = this.getString(R.string.BRAND_NAME)
        // The brand name is the only format argument, so the string resource must have exactly one
        // placeholder for it.
        val callbackContent = this.getString(R.string.learn_more_callback_content, brandName)
        this.findViewById<TextView>(R.id.learnMoreCallbackContent).text = callbackContent
    }
}
