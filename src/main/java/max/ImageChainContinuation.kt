package max

/** Runs [chain] for [request] and returns its result. */
internal suspend fun executeImageChain(chain: ImageChain, request: ImageChainRequest): Any? {
    // The chain's result, possibly null, is returned unchanged.
    return chain.proceed(request)
}
