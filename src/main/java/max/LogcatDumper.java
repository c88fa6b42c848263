package max;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.io.TextStreamsKt;

public final class LogcatDumper {

    /**
     * Dumps the output of "logcat -d" into the given file.
     */
    public static void dumpLogcat(final File outDir) throws IOException {
        final ProcessBuilder pb = new ProcessBuilder();
        // -d dumps the current buffer and exits, so reading stops once the dump ends.
        pb.command("logcat", "-d", "-v", "threadtime");
        pb.redirectErrorStream(true);  // "If true, the error stream is merged with standard output stream"

        Process logcatProcess = null;
        // The file is opened before logcat starts, so a failure to open it starts no process.
        try (FileOutputStream logcatFileStream = new FileOutputStream(outDir)) {
            // The writer uses the platform default charset. Closing it flushes the buffered lines
            // before the finally block runs.
            try (BufferedWriter logcatWriter = new BufferedWriter(new OutputStreamWriter(logcatFileStream))) {

                logcatProcess = pb.start();
                Intrinsics.checkNotNull(logcatProcess);

                try (
                    BufferedReader logcatReader = new BufferedReader(
                            new InputStreamReader(logcatProcess.getInputStream()));
                ) {
                    Function1<String, Unit> appendLine = logLine -> {
                        try {
                            Intrinsics.checkNotNullParameter(logLine, "it");
                            logcatWriter.append(logLine);
                            logcatWriter.append("\n");
                            return Unit.INSTANCE;
                        } catch (IOException e) {
                            // Lets the IOException leave forEachLine unwrapped, so callers see the
                            // IOException this method declares.
                            throw sneakyThrow(e);
                        }
                    };
                    TextStreamsKt.forEachLine(logcatReader, appendLine);
                }
            }
        } finally {
            // Always stop the logcat process, also when an exception was thrown.
            if (logcatProcess != null) {
                logcatProcess.destroy();
            }
        }
    }

    // Rethrows a checked exception from inside the line callback without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and does nothing at run time. The RuntimeException return
        // type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
