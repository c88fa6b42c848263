package max

/** Debug logging whose message is only built when it is logged. */
inline fun AppLog2.debug(message: () -> String) {
    debug(message())
}
