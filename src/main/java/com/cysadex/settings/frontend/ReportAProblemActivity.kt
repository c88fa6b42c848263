/*
 * Lets the user type a problem description and send it, either by uploading log attachments to the
 * account's server or by handing them to an email app. onCreate binds to AppService, and
 * onServiceConnected fills the account fields that createErrorReport reads, so a report can only
 * be built after that binding completes. The send menu item calls sendReport, which posts an
 * ongoing notification and uploads on a background coroutine. A failure goes through
 * onUploadFailed, which either posts a notification whose PendingIntent reopens this activity with
 * its state stored in extras, or shows the retry dialog. onCreate and onNewIntent act on those
 * extras, and from the second failure the retry dialog also offers email through prepareEmail and
 * showEmailChooser.
 */
package com.cysadex.settings.frontend

import android.app.Dialog
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.text.Html
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.engine.AppService
import com.cysadex.cp.New_Horizon_Communications_1216.R
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import max.AccountService
import max.PiiRedactor
import max.AnalyticsTracker
import max.BrandingUtils
import max.AppLog2
import max.BaseInfoRepository
import max.BaseScopedActivity
import max.ChannelManager
import max.ConnectionManager
import max.EmailChooserDialog
import max.EmailClientLauncher
import max.ErrorReport
import max.NetworkStatus
import max.FileUploadService
import max.MeetingServiceBinder
import androidx.core.app.NotificationManagerCompat
import max.PpsStore
import max.AttachmentUris as PpsStore2
import max.TextWatcherAdapter as TextWatchers
import max.TokenTransform
import max.UiUtils
import max.UploadException
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Activity allowing the user to send in a problem report.
 * The user must include a problem description. The report is either
 * uploaded to EAS or sent by email.
 */
class ReportAProblemActivity : BaseScopedActivity(), ServiceConnection {
    /**
     * One logger shared by every instance of this activity, used for progress, failure and
     * user-action messages.
     */
    companion object {
        @JvmField val log = AppLog2(ReportAProblemActivity::class.java)
    }

    /**
     * Each injected field is resolved lazily by Koin on first access, not when the activity is
     * constructed.
     */
    private val connectivityChecker: NetworkStatus by inject()
    val brandResources: BrandingUtils by inject()
    private val uploader: FileUploadService by inject()
    val analyticsAgent: AnalyticsTracker by inject()
    private val accountDirectory: PpsStore by inject()
    private val fileProvider: PpsStore2 by inject()
    private val appComponent: ConnectionManager by inject()
    private val businessGroup: BaseInfoRepository by inject()
    /**
     * Holds the result of bindService, so onDestroy unbinds only when binding actually succeeded.
     */
    private var serviceBound = false
    private var launchedFromSettings = false
    /**
     * It is also restored from the "extra.retry.fail_count" extra on a retry launch.
     * showUploadFailedDialog compares it against 2 to decide whether to offer the email button.
     */
    private var failedUploadAttempts = 0 //this number is incremented when an upload to EAS is unsuccessful
    private var isCriticalError = false
    /**
     * When true, showEmailChooser uses the follow-up subject and attaches no stream of log files.
     */
    private var isRetryAfterFailure = false
    private var handleBackPress = false
    /**
     * Kept equal to the edit text by textWatcher and passed to every ErrorReportParams as the
     * user's description.
     */
    private var reportText = ""
    /**
     * Chooses the user message, log line and analytics label for a failure. It travels through the
     * retry intent as its ordinal.
     */
    private var uploadError = UploadError.GENERIC
    /**
     * These three lateinit fields are assigned only in onServiceConnected. Reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mailboxString: String
    private lateinit var directoryNumber: String
    private lateinit var accountInterface: AccountService
    /**
     * Set from the report's directoryNumber on each send. It is then embedded in the email subject
     * and carried in the retry extras.
     */
    private var errorReportId: String? = null
    private var callRating: Int? = null
    /**
     * These two flags record which dialog is currently up. onNewIntent reads them to dismiss the
     * right one, and onUploadFailed writes them into the retry intent.
     */
    private var submittedDialogShown = false
    private var emailDialogShown = false
    private lateinit var sendButton: MenuItem
    private lateinit var reportEditText: TextInputEditText
    lateinit var notificationManager: NotificationManagerCompat
    private var submittedDialog: AlertDialog? = null
    private var emailDialog: Dialog? = null
    private var prepareEmailJob: Job? = null
    /**
     * The key "body" holds the email text and "uris" holds the attachment list. prepareEmail
     * writes them on a background thread, and showEmailChooser reads them on the main thread.
     */
    private val emailArgs = Bundle() //container for data needed to build email intent
    /**
     * A plain scope on the IO dispatcher that is never cancelled in this class, so the lifecycle
     * does not stop an upload launched here. It reads appComponent when the activity is
     * constructed, which resolves that injection immediately.
     */
    private val uploadScope = CoroutineScope(appComponent.dispatchers.io())

    /**
     * Helper function suspended to return only when the files have been uploaded.
     * Returns whether the upload succeeded.
     */
    suspend fun uploadAttachments(errorReport: ErrorReport): Boolean {
        // Fills the report first so that the attachment files exist in the log directory before
        // they are read.
        ErrorReport.collectReport(errorReport, createErrorReport())

        // Only the last path segment of each attachment Uri is kept. The file itself is then
        // opened by that name inside ErrorReport.getLogDir.
        val firstFileName = getFileName(errorReport.attachments[0])
        val secondFileName = getFileName(errorReport.attachments[1])

        try {
            // The second attachment is uploaded first.
            uploadFile(secondFileName, File(ErrorReport.getLogDir(this), secondFileName))
            // If the second attachment fails, this upload is never attempted. True is returned
            // only when both uploads finish without throwing.
            uploadFile(firstFileName, File(ErrorReport.getLogDir(this), firstFileName))
            return true
        } catch (e: IOException) {
            log.error("Error uploading file to EAS ${e.message} $e")
            // Both caught exception types map to GENERIC, so the message shown to the user does
            // not tell them apart.
            uploadError = UploadError.GENERIC
        } catch (e: UploadException) {
            log.error("Error uploading file to EAS ${e.message} $e")
            uploadError = UploadError.GENERIC
        }

        // Reached only after one of the caught failures.
        return false
    }

    /**
     * Each constant supplies a string resource for the user, a log line and an analytics label.
     * Their ordinals are stored in pending notification intents, so reordering the constants would
     * change what already-posted retry notifications restore.
     */
    private enum class UploadError {
        TIMED_OUT {
            override fun getMessage() = R.string.report_a_problem_upload_failed_text_timed_out
            override fun getLogMessage() = "Upload to EAS timed out"
            override fun getAnalyticsMessage() = "Failed timed out"
        },
        NO_CONNECTION {
            override fun getMessage() = R.string.report_a_problem_upload_failed_text_no_connection
            override fun getLogMessage() = "Upload to EAS failed - no internet connection"
            override fun getAnalyticsMessage() = "Failed"
        },
        GENERIC {
            override fun getMessage() = R.string.report_a_problem_upload_failed_text_generic
            override fun getLogMessage() = "Upload to EAS failed"
            override fun getAnalyticsMessage() = "Failed"
        };

        abstract fun getMessage(): Int
        abstract fun getLogMessage(): String
        abstract fun getAnalyticsMessage(): String
    }

    /**
     * Creates the parameters to pass to ErrorReport.
     */
    private fun createErrorReport(rateValue: String? = null): ErrorReport.ErrorReportParams {
        return ErrorReport.ErrorReportParams(
                this, mailboxString, directoryNumber, isCriticalError, reportText, rateValue, errorReportId,
                if (launchedFromSettings) businessGroup.getString(
                        "business group name", "") else "",
                callRating)
    }

    /**
     * Keeps what follows the last '/'. For example, the path "/logs/report.zip" gives
     * "report.zip", and a path with no slash is returned whole. A Uri with no path throws
     * NullPointerException at the final !!.
     */
    private fun getFileName(uri: Uri): String {
        var path = uri.path
        if (path != null) {
            val slashIndex = path.lastIndexOf('/')
            if (slashIndex != -1) {
                path = path.substring(slashIndex + 1)
            }
        }

        return path!!
    }

    /**
     * Collect log files and prepare an intent to send them via email.
     * This is done asynchronously.
     */
    private fun prepareEmail() {
        prepareEmailJob = lifecycleScope.launch(appComponent.dispatchers.io()) {
            val activity = this@ReportAProblemActivity
            val bundle = activity.emailArgs
            log.info("Prepare report for email")
            // The pieces are joined with no separator, each passed through TokenTransform. The
            // result is used as the rateValue for both the report and its parameters.
            val token = listOf("1", "-", "S#t#i#u#r#F", "-", "E#e#f#f#o#C", "+",
                    "N#o#m#e#L", "-", "!#S#t#u#N").joinToString(separator = "", transform = TokenTransform)
            val errorReport = getErrorReport(token)
            // Stored before the chooser is built, because createSubject formats this id into the
            // subject.
            errorReportId = errorReport.directoryNumber

            //Use the inner class object to collect the report
            ErrorReport.collectReport(errorReport, activity.createErrorReport(token))

            // Prepare for the intent to send the data attached to the email
            bundle.putString("body", errorReport.mailboxString)

            // Only the first attachment goes into the email, whereas the upload path sends two.
            val attachmentName = activity.getFileName(errorReport.attachments.get(0))

            //send detailed log as an attachment
            val file = File(ErrorReport.getLogDir(activity).absolutePath + "/" + attachmentName)
            // The injected provider turns the file into a Uri for the email app. It is wrapped in
            // an ArrayList because putParcelableArrayList requires that type.
            val list = listOf(activity.fileProvider.getUri(file))

            bundle.putParcelableArrayList("uris", ArrayList(list))

            //Track sending report via email event pair
            activity.analyticsAgent.trackEvent("Feedback", "Result", "Sent via email")

            // Dialogs must be created on the main thread, so the coroutine switches dispatchers
            // just for this call.
            withContext(activity.appComponent.dispatchers.main()) {
                showEmailChooser()
            }
        }
    }

    /**
     * Show the user which email clients they can use; if there are none, shows an alert dialog instead.
     */
    private fun showEmailChooser() {
        val packageManager = packageManager
        val list = EmailClientLauncher.queryEmailActivities(packageManager)
        emailDialogShown = true
        submittedDialogShown = false
        // The result is null when EmailChooserDialog.build returns null, and in that case nothing
        // is shown.
        val dialog: Dialog? = if (list.isEmpty()) {
            val message = getString(R.string.report_a_problem_no_email_client_installed)
            val title = getString(R.string.no_client_title)
            val ok = getString(R.string.global_OK)

            // OK button pressed
            val positiveButtonListener = { _: DialogInterface, _: Int ->
                finish()
            }

            AlertDialog.Builder(this).apply {
                setMessage(message)
                setTitle(title)
                setPositiveButton(ok, positiveButtonListener)
                setCancelable(false)
            }.create()
        } else {
            val bundle = emailArgs
            // The recipient comes from the brand resources looked up through Koin, the same type
            // as the injected brandResources.
            val recipients = get<BrandingUtils>().resources.getString(R.string.BRAND_ERROR_EMAIL)
            val subject = if (isRetryAfterFailure) createSubject(
                    getString(R.string.follow_up_email_subject)) else createSubject(
                    getString(R.string.report_a_problem_email_subject))
            val body = bundle.getString("body")

            val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                putExtra(Intent.EXTRA_EMAIL, arrayOf(recipients))
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, body)
                if (!isRetryAfterFailure) {
                    putParcelableArrayListExtra(
                            Intent.EXTRA_STREAM, bundle.getParcelableArrayList<Parcelable>("uris"))
                }
            }
            val title = getString(R.string.send_report_chooser_title)

            // The email activities are queried a second time here, and this second list is the one
            // the chooser receives.
            val activities = EmailClientLauncher.queryEmailActivities(getPackageManager())
            EmailChooserDialog(this, intent, title, activities).build()?.apply {
                // Backing out of the chooser closes the screen rather than returning to the edit
                // text.
                setOnCancelListener {
                    finish()
                }
            }
        }

        emailDialog = dialog
        emailDialog?.show()
    }

    /**
     * Check the network and send report to EAS
     */
    private fun sendReport() {
        if (connectivityChecker.isConnected) {
            // A fresh report is built on each press, so errorReportId follows the latest attempt.
            val errorReport = getErrorReport()
            errorReportId = errorReport.directoryNumber
            log.info("buildUploadingDiagsProgressNotification")
            val builder = NotificationCompat.Builder(
                    this, ChannelManager.diagsUploadChannelId)

            builder.setContentTitle(getString(
                    R.string.report_a_problem_sending_report_notification_title))
            builder.setContentText(getString(R.string.report_a_problem_upload_in_progress))
            builder.setSmallIcon(R.drawable.notify_feedback)
            builder.setProgress(0, 0, true)
            builder.setOngoing(true)
            builder.priority = NotificationCompat.PRIORITY_MAX
            // The id 444 is shared by the progress, success and failure notifications and by the
            // cancel in showUploadFailedDialog, so each one replaces the previous.
            notificationManager.notify(444, builder.build())

            //We upload the underlying data in the background
            val upload: suspend () -> Boolean = { uploadAttachments(errorReport) }
            // The upload runs on the IO scope. A failure hops to the main dispatcher because
            // onUploadFailed may build a dialog, while success just swaps the notification from
            // the background thread.
            uploadScope.launch {
                if (!upload()) {
                    withContext(appComponent.dispatchers.main()) {
                        onUploadFailed(true)
                    }
                } else {
                    notificationManager.notify(444, buildSuccessfulUploadProgressNotification())
                }
            }

            // The upload has already been launched above, so finishing here still leaves it
            // running in uploadScope.
            if (submittedDialogShown) {
                finish()  //User has already submitted the report and this is their 2nd attempt. Leave the page
            } else {
                log.info("buildSubmittedDialog")
                submittedDialogShown = true
                checkNotNull(brandResources)
                val message = getString(R.string.report_a_problem_success_dialog_text)
                val title = getString(R.string.report_a_problem_success_dialog_title)
                checkNotNull(brandResources)
                val ok = getString(R.string.global_OK)

                // OK button pressed
                val positiveButtonListener = { _: DialogInterface, _: Int ->
                    finish()
                }

                // This dialog cannot be cancelled, so OK is the only way out and it finishes the
                // activity.
                submittedDialog = AlertDialog.Builder(this).apply {
                    setMessage(message)
                    setTitle(title)
                    setPositiveButton(ok, positiveButtonListener)
                    setCancelable(false)
                    setOnCancelListener { it.dismiss() }
                }.create()

                submittedDialog?.show()
            }
        } else {
            uploadError = UploadError.NO_CONNECTION
            onUploadFailed(false)
        }
    }

    /**
     * Failed upload on second attempt or more present the option to Send via email
     */
    private fun showUploadFailedDialog() {
        //first cancel upload progress bar
        notificationManager.cancel(444)

        val message = getString(uploadError.getMessage())
        val title = getString(R.string.report_a_problem_upload_failed_title)
        val positiveText = getString(R.string.report_a_problem_upload_failed_positive_button)
        val negativeText = getString(R.string.global_Cancel)
        val neutralText = getString(R.string.report_a_problem_upload_failed_via_email_button)

        // Try again button pressed
        val positiveButtonListener = { dialog: DialogInterface, which: Int ->
            sendReport()
        }

        val negativeButtonListener = { dialog: DialogInterface, which: Int ->
        }

        val neutralButtonListener = { dialog: DialogInterface, which: Int ->
            showEmailWarningDialog()
        }

        AlertDialog.Builder(this).apply {
            setMessage(message)
            setTitle(title)

            setPositiveButton(positiveText, positiveButtonListener)
            setNegativeButton(negativeText, negativeButtonListener)
            // For example, after the first failed upload failedUploadAttempts is 1 and the button
            // is absent; after the second it is 2 and the button appears.
            if (failedUploadAttempts >= 2) {
                setNeutralButton(neutralText, neutralButtonListener)
            }
            setOnCancelListener { it.dismiss() }
        }.show()
    }

    /**
     * Start the upload process for a given file.
     * This method creates a request to upload a file and suspends until the
     * uploader has finished with it.
     */
    private suspend fun uploadFile(fileName: String, file: File) {
        val url = (accountInterface.getBaseUrl() + "line/logupload?filename=" + fileName).toHttpUrl()
        log.info("Started uploading $fileName to EAS")
        uploader.upload(url, file)
    }

    /**
     * Log and count the failed attempt, then either post a notification that
     * reopens this activity to retry, or show the failed upload dialog.
     */
    /** Replaces the upload progress notification once the report has reached the server. */
    fun buildSuccessfulUploadProgressNotification(): android.app.Notification {
        log.info("buildSuccessfulUploadProgressNotification")
        val builder = NotificationCompat.Builder(this, ChannelManager.diagsUploadChannelId)
        builder.setContentTitle(getString(R.string.report_a_problem_success_dialog_title))
        builder.setContentText(getString(R.string.report_a_problem_success_dialog_text))
        builder.setSmallIcon(R.drawable.notify_feedback)
        builder.setAutoCancel(true)
        builder.priority = NotificationCompat.PRIORITY_MAX
        return builder.build()
    }

    /**
     * true comes from the background upload path and posts a notification. false comes from the
     * offline path and shows a dialog instead.
     */
    fun onUploadFailed(showNotification: Boolean) {
        log.warn(uploadError.getLogMessage())
        analyticsAgent.trackEvent("Feedback", "Result", uploadError.getAnalyticsMessage())
        // The prefix ++ increments before the message is built, so the first failure logs and
        // stores 1.
        log.info("Increment numberOfFailedUploadAttempts to ${++failedUploadAttempts}")
        if (showNotification) {
            log.info("buildFailedUploadProgressNotification")
            //put bundle information in intent
            intent
                    .putExtra("extra.is_retry_after_upload_failure", true)
                    .putExtra("extra.retry.fail_count", failedUploadAttempts)
                    .putExtra("extra.retry.error_reason", uploadError.ordinal)
                    .putExtra("extra.retry.user_shown_submitted_dlg", submittedDialogShown)
                    .putExtra("extra.retry.user_shown_email_app_dlg", emailDialogShown)
                    .putExtra("extra.retry.submitted_text", reportEditText.text.toString())
                    .putExtra("extra.error.report.id", errorReportId)
            //construct pending intent to re-open activity with data in intent
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                    this, 0, getIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val builder = NotificationCompat.Builder(this,
                    ChannelManager.diagsUploadChannelId)

            builder.setContentTitle(getString(R.string.report_a_problem_upload_failed_title))
            builder.setContentText(getString(uploadError.getMessage()))
            builder.setSmallIcon(R.drawable.notify_issue)
            builder.setOngoing(true)
            builder.setContentIntent(pendingIntent)
            builder.priority = NotificationCompat.PRIORITY_MAX
            notificationManager.notify(444, builder.build())
        } else {
            // When the screen is not resumed, no dialog is shown, but the failure has still been
            // counted and tracked above.
            if (!isPaused) {
                showUploadFailedDialog()
            }
        }
    }

    /**
     * Warn the user before sending the report by email
     */
    private fun showEmailWarningDialog() {
        val title = getString(R.string.send_report_via_email_warning_dialog_title)
        val message = getString(R.string.send_report_via_email_warning_dialog_text)
        val cancelText = getString(R.string.global_Cancel)
        val sendEmailText = getString(R.string.send_report_via_email_warning_dialog_send_email_button)

        // Cancel pressed
        val neutralButtonListener = { dialog: DialogInterface, which: Int ->
        }
        // Send Email pressed
        val positiveButtonListener = { dialog: DialogInterface, which: Int ->
            prepareEmail()
        }

        AlertDialog.Builder(this).apply {
            setTitle(title)
            setMessage(message)
            setNegativeButton(cancelText, neutralButtonListener)
            setPositiveButton(sendEmailText, positiveButtonListener)
        }.show()
    }

    /**
     * Creates the necessary parameters then a new error report
     */
    private fun getErrorReport(rateValue: String? = null): ErrorReport {
        return get { parametersOf(createErrorReport(rateValue)) }
    }

    /**
     * The format arguments are, in order, the brand name, the support type and errorReportId. That
     * id may still be null if no report was built yet.
     */
    private fun createSubject(supportType: String): String {
        val brandName = getString(R.string.BRAND_NAME)
        return getString(R.string.error_report_and_follow_up_email_subject,
                brandName, supportType, errorReportId)
    }

    /**
     * The order matters here. notificationManager and reportEditText must be set before the retry
     * block at the end, because showUploadFailedDialog and setText use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        notificationManager = NotificationManagerCompat.from(this)
        setContentView(R.layout.report_a_problem_activity)

        val toolbar = findViewById<MaxToolbar>(R.id.reportAProblemToolbar)
        toolbar.setTitleFromResource(this, R.string.report_a_problem_toolbar_title)
        findViewById<MaxToolbar>(R.id.reportAProblemToolbar).setNavigationOnClickListener {
            finish()
        }

        // getColor returns ARGB. Masking with 0xffffff drops the alpha, and %06x pads to six hex
        // digits, so 0xFF1A73E8 becomes "1a73e8".
        val colour = String.format("%06x", ContextCompat.getColor(this, R.color.PRIMARY_COLOR) and 0xffffff)

        // The learn-more text is wrapped in a font tag in the primary colour and formatted into
        // the info string, which is then parsed as HTML.
        val source = getString(R.string.report_a_problem_activity_info_text,
                "<font color=\"#" + colour + "\">" +
                        getString(R.string.report_a_problem_activity_learn_more_text) +
                        "</font>")
        // The flags overload of Html.fromHtml exists only from API 24. Older devices use the
        // deprecated one-argument form.
        val infoText: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(source)
        }

        findViewById<TextView>(R.id.reportProblemInfoText).apply {
            setText(infoText)
        }

        // 'Learn more' in the info text opens the info dialog
        findViewById<TextView>(R.id.reportProblemInfoText).setOnClickListener {
            AlertDialog.Builder(this).apply {
                setTitle(getString(R.string.report_a_problem_info_dialog_title))
                setMessage(getString(R.string.report_a_problem_info_dialog_text))
                setPositiveButton(getString(R.string.global_OK), null)
            }.show()
        }

        isCriticalError = intent.getBooleanExtra("extra.is_critical_error", false)
        // BIND_AUTO_CREATE starts AppService if needed. The account fields are filled later, in
        // onServiceConnected.
        serviceBound = bindService(Intent(this, AppService::class.java), this, Context.BIND_AUTO_CREATE)
        reportEditText = findViewById(R.id.reportAProblemText)
        reportEditText.addTextChangedListener(textWatcher)
        launchedFromSettings = intent?.extras?.getBoolean("LaunchedFromSettings") ?: false
        handleBackPress = intent?.extras?.getBoolean("HandleBackPress") ?: false

        //Get the Rating value from Feedback to prepend to Report a Problem
        if (intent?.extras?.getBoolean("LaunchedFromCallRatings") ?: false) {
            log.info("Low rating will be prepended to report")
            callRating = intent?.extras?.getInt("CallRating")
        }

        // If the intent contains the signal to trigger an upload failure retry,
        // then we want to show the standard 'failed upload' alert dialog
        // immediately so we need to instantiate all relevant members from
        // the intent and then call the dialog method
        if (getIntent().getBooleanExtra("extra.is_retry_after_upload_failure", false)) {
            errorReportId = getIntent().getStringExtra("extra.error.report.id")
            failedUploadAttempts = getIntent().getIntExtra("extra.retry.fail_count", 0)
            // The stored ordinal indexes UploadError.values(). A value outside 0..2 throws
            // ArrayIndexOutOfBoundsException.
            uploadError = UploadError.values()[getIntent().getIntExtra("extra.retry.error_reason",
                    UploadError.GENERIC.ordinal)]
            submittedDialogShown = getIntent()
                    .getBooleanExtra("extra.retry.user_shown_submitted_dlg", false)
            emailDialogShown = getIntent()
                    .getBooleanExtra("extra.retry.user_shown_email_app_dlg", false)
            val oldText = getIntent().getStringExtra("extra.retry.submitted_text")

            // Only non-empty saved text replaces the edit text, so an empty retry leaves the field
            // as it is.
            if (oldText != null && !oldText.isEmpty()) {
                reportEditText.setText(oldText)
            }
            log.info("Retry number $failedUploadAttempts after error $uploadError")
            showUploadFailedDialog()
        }
    }

    /**
     * This property is initialised when the activity is constructed, so it exists before onCreate
     * registers it. The menu is created after onCreate, which is why the send button may not exist
     * yet and is checked first.
     */
    private val textWatcher = TextWatchers.AfterTextChangedWatcher {
        reportText = reportEditText.text.toString()
        if (::sendButton.isInitialized) {
            updateSendButton()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.report_a_problem_menu, menu) //add items to action bar
        // The item is looked up on the toolbar's menu, and updateSendButton then sets its enabled
        // state from the current text.
        sendButton = findViewById<MaxToolbar>(R.id.reportAProblemToolbar).menu.findItem(R.id.report_a_problem_send)
        updateSendButton()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (serviceBound)
            unbindService(this)
    }

    /**
     * Only intents carrying the retry flag are handled. The fields already held by this instance
     * are used as they are, and the new intent's other extras are not read.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getBooleanExtra("extra.is_retry_after_upload_failure", false) ?: false) {
            // Only one dialog is dismissed. The submitted dialog takes priority when both flags
            // are set.
            if (submittedDialogShown) {
                submittedDialog?.dismiss()
                submittedDialogShown = false
            } else if (emailDialogShown) {
                emailDialog?.dismiss()
                emailDialogShown = false
            }
            showUploadFailedDialog()
        }

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        log.info("Restore instance state")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        log.info("Save instance state")
        super.onSaveInstanceState(outState)
    }

    /**
     * The !! throws if the binder is not a MeetingServiceBinder. The mailbox values are redacted
     * and spaces become newlines, with a fixed fallback text when there are none, and the
     * directory number falls back to an empty string.
     */
    override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
        super.onServiceConnected(className, iBinder)
        val serviceBinder = (iBinder as? MeetingServiceBinder)!!
        accountInterface = serviceBinder.accountInterface()
        mailboxString = accountInterface.getMailboxValues()?.let {
            PiiRedactor.instance.redactContentValues(it).replace(" ", "\n")
        } ?: "Not logged into account"
        directoryNumber = accountDirectory.username ?: ""
    }

    /**
     * Logs the user action, then defers to the default back behaviour in every case.
     */
    override fun onBackPressed() {
        log.logUserAction("Clicked 'Back'")

        if (handleBackPress) {
            checkNotNull(brandResources)
        }
        super.onBackPressed()
    }

    /**
     * The item is enabled only for non-empty text. Each call installs a new click listener that
     * replaces the previous one and calls sendReport.
     */
    private fun updateSendButton() {
        val sendable = reportEditText.text.toString().isNotEmpty()
        UiUtils.setMenuItemState(sendButton, sendable, this)
        sendButton.setOnMenuItemClickListener {
            sendReport()
            true
        }
    }
}

/** Whether the screen is not in the foreground (not resumed). */
private val ReportAProblemActivity.isPaused: Boolean
    get() = !lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)

/** Collects the device state and logs into [report], as the companion's collectReport does. */
private fun ErrorReport.Companion.collectReport(report: ErrorReport, params: ErrorReport.ErrorReportParams) =
    report.collectReport(params)
