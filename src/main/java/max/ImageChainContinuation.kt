package max

import coil.intercept.Interceptor.Chain
import coil.request.ImageRequest

/** Runs [chain] for [request] and returns its result. */
internal suspend fun executeImageChain(chain: Chain, request: ImageRequest): Any? {
    // The chain's result, possibly null, is returned unchanged.
    return chain.proceed(request)
}
