/*
 * Suspends until the view model's mlhgRepository finishes refreshMlhgs.
 */
package max

suspend fun updateCallGroupsCoroutine(viewModel: CallingSettingsViewModel) {
    viewModel.mlhgRepository.refreshMlhgs()
}
