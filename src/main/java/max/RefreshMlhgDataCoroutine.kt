/*
 * Refreshes the settings screen's MLHG data from the repository in Koin, first the MLHG list, then
 * all their data.
 */
package max

import org.koin.core.component.get

internal class RefreshMlhgDataCoroutine(
    private val viewModel: SettingsViewModel
) {
    suspend operator fun invoke() {
        val repository = viewModel.get<MlhgRepository>()
        repository.refreshMlhgs()
        viewModel.get<MlhgRepository>().refreshAllMlhgData()
    }
}
