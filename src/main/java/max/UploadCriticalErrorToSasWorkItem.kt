package max

import kotlin.jvm.internal.Intrinsics
import com.cysadex.cp.New_Horizon_Communications_1216.R
import org.koin.core.component.get
import java.io.IOException
import java.util.regex.Pattern
import max.CryptoUtilsKt.encryptString

class UploadCriticalErrorToSasWorkItem(config: MailboxSyncThread) :
    BaseRequest(config, "UploadCriticalErrorToSasWorkItem", 4194304L, 0L) {
    override fun execute(): Long {
        thread.log.debug("UploadCriticalErrorToSasWorkItem running")

        // Session used to send the upload request
        val client = thread.session

        // Find error summary and details from the stored error message
        var errorSummary: String =
            Intrinsics.stringPlus(context.getString(R.string.BRAND_NAME), " client hit a critical error")
        var errorDetails: String = ""
        var errorMsg: String = ""
        val sep = System.getProperty("line.separator")!!
        try {
            val file: CriticalErrorFileReader = get<CriticalErrorFileReader>()
            val content: String = file.read(context.getFileStreamPath("criticalerrorsas.txt"))
            val format = Pattern.compile(sep)
            val matcher = format.matcher(content)
            // Splits on the platform line separator by hand so empty lines keep their place; text
            // after the last separator becomes the final entry.
            val stackLines = if (matcher.find()) {
                var inputSeq: CharSequence = content.subSequence(0, matcher.start())
                var startIdx = matcher.end()
                val lines = mutableListOf(inputSeq.toString())
                while (matcher.find()) {
                    inputSeq = content.subSequence(startIdx, matcher.start())
                    startIdx = matcher.end()
                    lines.add(inputSeq.toString())
                }
                lines.add(content.subSequence(startIdx, content.length).toString())
                lines
            } else {
                listOf(content.toString())
            }

            // Drop empty lines from the end and save off what we have left
            val trimmedLines = stackLines.dropLastWhile { it.isEmpty() }
            // Only trailing blank lines are dropped, so blank lines in the middle of the trace
            // remain.
            val trimmedStack = trimmedLines.toTypedArray()

            // Look for 'Caused by:' and save that error line and a couple of lines after
            val total: Int = trimmedStack.size
            // Scanning from the end makes the last 'Caused by:' in the trace win, together with at
            // most two lines after it.
            for (nn in total - 1 downTo 0) {
                val errorLine: String = trimmedStack[nn]
                if (errorLine.contains("Caused by:")) {
                    var next1: String = ""
                    if (nn + 1 < total) {
                        next1 = sep + stripPackagePrefix(trimmedStack[nn + 1])
                    }
                    var next2: String = ""
                    if (nn + 2 < total) {
                        next2 = sep + stripPackagePrefix(trimmedStack[nn + 2])
                    }
                    errorMsg = sep + stripPackagePrefix(errorLine) + next1 + next2
                    break
                }
            }

            // Compose the stack trace details and add up to 512 characters to it
            val maxSize = (512 - errorMsg.length)
            // The cause text is reserved first and the stack start gets the rest: a 112-character
            // cause leaves 400. A cause longer than 512 makes this negative, and no stack lines
            // are added.
            var bytes1 = maxSize
            val sb = StringBuilder()

            // Save the start of the stack trace, line by line, within the remaining budget so it can be inserted into the URL
            var nn = 0
            while (bytes1 > 0 && nn < trimmedStack.size) {
                val inputStr: String = stripPackagePrefix(trimmedStack[nn])
                val len: Int = inputStr.length
                if (len <= bytes1) {
                    // Formats the line index for tracing; the result is not logged
                    String.format(nn.toString())
                    sb.append(inputStr).append(sep)
                    // A whole line costs its length plus one for the separator, so a 30-character
                    // line takes 400 down to 369.
                    bytes1 -= (len + 1)
                } else {
                    // Formats the line index for tracing; the result is not logged
                    String.format(nn.toString())
                    // The first line that does not fit is cut to the remaining budget and ends the
                    // loop.
                    val s: String = inputStr.substring(0, bytes1)
                    sb.append(s)
                    bytes1 = 0
                }
                nn++
            }

            // Append the 'Caused by:' line if we found one (now we know how many bytes we have left)
            sb.append(errorMsg)

            // Save the collected error info as the details
            errorDetails = sb.toString()
        } catch (e: IOException) {
            // On a read failure the details stay empty and the upload below still runs with the
            // summary alone.
            thread.log.error("Failed to read critical error file for SAS diags", e)
        }

        // Build the client.log request
        val version1 = client.version
        val baseData = "version=${version1}&summary=${errorSummary}&details="
        val contextInfo = StringAppendUtil.appendBoth(StringBuilder(baseData), errorDetails, "&error=1")
        var sessionUrl: String
        synchronized(client) {
            sessionUrl =
                client.baseSessionUrl.append("line/clientlog.gif?ContextInfo=").append(encryptString(contextInfo))
                    .toString()
        }

        // Do a GET request to upload the contents of the supplied String
        val version = client.versionString()
        val request: DiagsUploadRequest = DiagsUploadRequest(
            client, version
        )
        request.send(client.buildGetRequest(sessionUrl))
        return 0
    }

    /**
     * Removes every occurrence anywhere in the line, not only at the start, and removes the app's
     * own package name last.
     */
    fun stripPackagePrefix(errorLine: String): String {
        var s = errorLine
        for (ignored in ignoredPackagePrefixes) {
            s = s.replace(ignored, "")
        }
        return s.replace(context.packageName, "")
    }

    companion object {
        // Remove these package paths from the errorLine string.
        @JvmField
        val ignoredPackagePrefixes = arrayOf<String>(
            "java.lang.",
            "android.app.",
        )
    }
}
