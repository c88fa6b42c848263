package max

/**
 * The upload URL is looked up again on every send. The result goes to uploadCallback.
 */
suspend fun AnalyticsUploader.attemptToSend(r: Pair3<String,Any?>) {
    client.send(r, uploadCallback, getUploadUrl())
}
