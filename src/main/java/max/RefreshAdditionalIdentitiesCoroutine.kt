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

/**
 * The refresh as the block that the settings screen launches from Java; the continuation argument
 * of the Java call is not needed, as each launch gets its own.
 */
class RefreshAdditionalIdentitiesCoroutine(
    private val presenter: MobileNumberPresenter,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = refreshAdditionalIdentities(presenter)
}
