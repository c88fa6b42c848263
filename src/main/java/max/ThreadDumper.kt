package max

import java.io.Writer

/** Writes the stack of every live thread, as the error report's threaddump.txt holds them. */
object ThreadDumper {
    @JvmField
    val logger = AppLog2(ThreadDumper::class.java)

    /** One block per thread: its name, id, state and daemon flag, then its stack frames. */
    @JvmStatic
    fun dumpThreads(writer: Writer) {
        for ((thread, frames) in Thread.getAllStackTraces()) {
            writer.write("\"${thread.name}\" id=${thread.id} ${thread.state}" +
                (if (thread.isDaemon) " daemon" else "") + "\n")
            for (frame in frames) {
                writer.write("    at $frame\n")
            }
            writer.write("\n")
        }
    }
}
