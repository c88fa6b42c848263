package max

/**
 * The upload URL is looked up again on every send. The result goes to uploadCallback.
 */
suspend fun AnalyticsUploader.attemptToSend(r: Pair<String,Any?>) {
    client.sendHandleResponse(r, uploadCallback, uploadUrl)
}
