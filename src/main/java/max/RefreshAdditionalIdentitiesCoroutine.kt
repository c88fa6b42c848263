package max

import org.koin.core.component.get

suspend fun refreshAdditionalIdentities(
    presenter: MobileNumberPresenter
) {
    // The repository is looked up through the presenter's Koin component on every call, not
    // cached.
    val additionalIdentitiesRepository = presenter.get<AdditionalIdentitiesRepository>()
    additionalIdentitiesRepository.refreshIdentities()
}
