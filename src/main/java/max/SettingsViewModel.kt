package max

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * Refreshes the settings screen's hunt group (MLHG) lists and their data in the background, for
 * as long as the screen's view model lives.
 */
class SettingsViewModel : ViewModel(), KoinComponent {

    fun refresh() {
        viewModelScope.launch {
            RefreshMlhgDataCoroutine(this@SettingsViewModel)()
        }
    }
}
