package max

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * The parameters that the analytics sender's ServiceClient is built with: an HTTP client for the
 * analytics server, from the branding in [scope].
 */
class ParamsFactory(private val scope: Scope) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder =
        parametersOf(BrandedInstanceHolder.QuaternaryBrandedHolder(scope.get()).getInstance())
}
