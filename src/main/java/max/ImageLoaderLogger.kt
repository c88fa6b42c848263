package max

/** A logger with a minimum level, as AppUtils.logError calls it (levels as android.util.Log). */
interface ImageLoaderLogger {
    fun getLevel(): Int

    fun log(tag: String?, level: Int, message: String?, throwable: Throwable?)
}
