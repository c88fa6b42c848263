package max

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.settings.frontend.SettingsFragment
import com.cysadex.settings.frontend.SettingsView

/**
 * Observes the settings screen's live values. Action 0 shows a new avatar, action 1 turns the SSL
 * pinning warning on or off, and action 2 shows or hides the mobile number row.
 */
class SettingsObserver<T>(private val fragment: SettingsFragment, private val action: Int) :
    androidx.lifecycle.Observer<T> {

    override fun onChanged(value: T) {
        when (action) {
            0 -> {
                val avatar = value as? Bitmap ?: return
                fragment.view?.findViewById<ImageView>(R.id.avatarImageView)?.setImageBitmap(avatar)
            }
            1 -> {
                val warning = SettingsFragment.Warning.SSL_PINNING_FAILURE
                if (value == true) {
                    fragment.activeWarnings.add(warning)
                } else {
                    fragment.activeWarnings.remove(warning)
                }
                fragment.updateWarningBanner()
            }
            else -> {
                val uiModel = value as MobileNumberPresenter.MobileNumberUiModel
                val row = fragment.view?.findViewById<SettingsView>(R.id.mobileNumberView) ?: return
                row.visibility = if (uiModel.visible) View.VISIBLE else View.GONE
                row.value = uiModel.text
            }
        }
    }
}
