package max

import coil.intercept.Interceptor.Chain as ImageChain
import coil.request.ImageRequest as ImageChainRequest

/** Runs [chain] for [request] and returns its result. */
internal suspend fun executeImageChain(chain: ImageChain, request: ImageChainRequest): Any? {
    // The chain's result, possibly null, is returned unchanged.
    return chain.proceed(request)
}
