/*
 * Uploads the report's attachments. On success it posts a notification with id 444 and tracks a
 * Feedback event. On failure it calls onUploadFailed(true).
 */
package max

import com.cysadex.settings.frontend.ReportAProblemActivity

internal suspend fun ReportAProblemActivity.reportEasUpload(
    report: ErrorReport,
) {
    ReportAProblemActivity.log.info("Prepare report for EAS upload")
    val uploadSucceeded = uploadAttachments(report)
    if (uploadSucceeded)
    {
        ReportAProblemActivity.log.info("File uploaded to EAS")
        val notification = buildSuccessfulUploadProgressNotification()
        notificationManager.notify(444, notification)

        analyticsAgent.trackEventWithData("Feedback",
                "Result", "Sent via server")
    } else {
        onUploadFailed(true)
    }
}
