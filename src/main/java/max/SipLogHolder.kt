package max

/**
 * Holds the SIP message log, sip-log.csv in the app's files, moved aside to its backup name once
 * it passes 1,000,000 bytes. The error report attaches both files.
 */
class SipLogHolder private constructor() {
    val logFile = SipLogFile()

    class SipLogFile {
        private val fileLogger = FileLogger("sip-log.csv", 1_000_000L)

        /** Appends the text as it is; the caller supplies the line ending. */
        @Synchronized
        fun append(text: String) {
            val writer = try {
                fileLogger.openWriter()
            } catch (e: NullPointerException) {
                // openWriter() has already logged why the file could not be opened.
                return
            }
            writer.use { it.write(text) }
        }
    }

    companion object {
        private val instance = SipLogHolder()

        @JvmStatic
        fun getInstance(): SipLogHolder = instance
    }
}
