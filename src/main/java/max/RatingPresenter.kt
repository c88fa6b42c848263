package max

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.cysadex.global.frontend.MainTab

/**
 * Holds what the rating screen builds its questions with: the fragment manager, a new transaction
 * on each use, the bundle of saved fragment references and the handler that receives the answers.
 */
class RatingPresenter(val activity: AppCompatActivity) {

    val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    /** A new transaction each time, as each one is committed. */
    val fragmentTransaction: FragmentTransaction
        get() = fragmentManager.beginTransaction()

    var fragmentsBundle: Bundle? = null

    var listener: RatingResponseHandler? = null

    companion object {
        /** The features the user can rate: those of chat, calls, meetings and contacts whose tab is enabled. */
        val availableFeatures: List<MainTab>
            get() = listOf(MainTab.CHAT, MainTab.PHONE, MainTab.MEETINGS, MainTab.CONTACTS)
                .filter { it.isTabEnabled() }
    }
}
