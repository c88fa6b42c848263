/*
 * Appends timestamped lines to a file in the app's private storage. Each write call opens the file
 * through openWriter, which first moves the file aside when it has grown past maxSize. It then
 * writes a UTC timestamp, the toString of every argument and a newline, and closes the writer. A
 * failure to open or to write is logged, not thrown to the caller.
 */
package max;

import android.content.Context;

import com.cysadex.global.App;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import kotlin.jvm.internal.Intrinsics;

public class FileLogger {
    public static final AppLog2 LOG = new AppLog2(FileLogger.class);

    /**
     * The trailing space separates the timestamp from the first argument's text.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z ", Locale.ENGLISH);

    static {
        // The shared format is set to UTC once, at class load, so timestamps do not depend on the
        // device's time zone.
        DATE_FORMAT.setTimeZone( TimeZone.getTimeZone("UTC") );
    }

    public final String fileName;
    public final long maxSize;
    public final Date lastWrite;

    public FileLogger(String filename, long maxSize) {
        Intrinsics.checkNotNullParameter(filename, "filename");
        this.fileName = filename;
        this.maxSize = maxSize;
        lastWrite = new Date();
    }

    public final OutputStreamWriter openWriter() {
        OutputStreamWriter writer = null;
        try {
            // If the log file is too big, move it aside before opening it.
            File f = App.getContext().getFileStreamPath( fileName );
            // File.length is 0 for a file that does not exist yet, so the first write never
            // renames; after a rename, openFileOutput starts a fresh file.
            if (f.length() > maxSize) {
                File newFile = App.getContext().getFileStreamPath( CryptoUtilsKt.buildFileKey(fileName));
                f.renameTo(newFile);
            }
            writer = new OutputStreamWriter(App.getContext().openFileOutput( fileName, Context.MODE_APPEND), "UTF-8");
        }
        catch (IOException e) {
            LOG.errorWithThrowable("Couldn't open log file " + fileName, e);
        }

        // Throws NullPointerException when opening failed, which write catches to skip the line.
        Intrinsics.checkNotNull(writer);
        return writer;
    }

    public final void write(Object... objects) {
        // Open the file for appending.
        OutputStreamWriter opened;
        try {
            opened = openWriter();
        } catch (NullPointerException e) {
            // openWriter() has already logged why the file could not be opened.
            return;
        }
        try (OutputStreamWriter writer = opened) {
            lastWrite.setTime(System.currentTimeMillis());
            writer.write( DATE_FORMAT.format(lastWrite) );
            for (Object item : objects) {
                writer.write(item.toString());
            }
            writer.write("\n");
        } catch (IOException e) {
            LOG.errorWithThrowable("Error writing to log file " + fileName, e);
        }
    }
}
