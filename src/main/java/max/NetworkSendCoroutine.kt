package max

/**
 * The upload URL is looked up again on every send. The result goes to uploadCallback.
 */
suspend fun AnalyticsUploader.attemptToSend(r: Pair<String,Any?>) {
    client.sendHandleResponse(r, uploadCallback, uploadUrl)
}

/**
 * The send that ActionRunnable2 (kind 3) launches in the uploader's scope with its extra params.
 */
class NetworkSendCoroutine(
    private val uploader: AnalyticsUploader,
    private val params: Pair<String, Any?>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        uploader.attemptToSend(params)
    }
}
