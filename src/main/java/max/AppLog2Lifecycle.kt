package max

/** Logs, as a lifecycle event, the name of the method that called it. */
fun AppLog2.logLifecycleEvent() {
    val stack = Throwable().stackTrace
    logLifecycle(if (stack.size > 1) stack[1].methodName else "?")
}
