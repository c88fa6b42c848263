/*
 * Builds the tutorial's welcome page, putting the business name in the title and choosing the
 * intro text and picture from the CosSettings checks.
 */
package max

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import org.koin.android.ext.android.get

class TutorialWelcomeFragment : BoundServiceFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.tutorial_welcome, container, false)

        val brandingUtils: BrandingUtils = get()
        val businessName = brandingUtils.getBusinessName()
        val appName = brandingUtils.appName

        // Set brand in title
        view.findViewById<TextView>(R.id.tutorial_welcome_title).text =
                getString(R.string.tutorial_welcome, businessName)

        // Show the welcome introduction, which depends on the product that is set up
        view.findViewById<TextView>(R.id.tutorial_welcome_intro).text =
            when {
                // isSipEnabled is checked first, so when it and isUnregisteredVoip are both true
                // the VoIP intro wins. The alternative text naming the app appears only when
                // neither is true.
                get<CosSettings>().isSipEnabled() ->
                    getString(R.string.tutorial_welcome_voip_intro, businessName, appName)
                get<CosSettings>().isUnregisteredVoip() ->
                    getString(R.string.tutorial_welcome_intro_native_voice, businessName)
                else ->
                    getString(R.string.tutorial_welcome_intro_alternative, appName)
            }

        // The picture depends only on isUnregisteredVoip. A SIP-enabled setup that also reports
        // unregistered VoIP therefore shows the VoIP intro with the native-voice picture.
        val image = if (get<CosSettings>().isUnregisteredVoip()) {
            R.drawable.tour_welcome_with_app_icon_native_voice
        } else {
            R.drawable.tour_welcome_with_app_icon
        }

        view.findViewById<ImageView>(R.id.tutorial_welcome_image).setImageResource(image)

        return view
    }
}
