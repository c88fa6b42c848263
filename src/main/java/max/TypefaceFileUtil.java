/*
 * Gets font data into a usable form in three ways: copying a raw resource or a stream into a file,
 * creating a uniquely named temp file in the cache directory, and memory-mapping a content URI
 * read-only. IOException paths end in false or null rather than a thrown exception.
 */
package max;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class TypefaceFileUtil {
    /**
     * The result is whatever copyStreamToFile returns, and the resource stream is always closed
     * with close errors ignored. Resources.NotFoundException from openRawResource is not caught.
     */
    public static boolean copyRawResourceToFile(File file, Resources resources, int resourceId) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(resourceId);
            return copyStreamToFile(file, inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        // Disk writes are allowed under StrictMode for the copy, and the previous policy is
        // restored in finally on every path.
        StrictMode.ThreadPolicy allowThreadDiskWrites = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            // Passing false truncates an existing file instead of appending to it.
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                // End of stream returns true, and the finally block still closes the output and
                // restores the policy.
                if (read == -1) {
                    return true;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
        }
    }

    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The prefix is .font followed by the process id, a dash, the thread id and a dash. For
        // pid 1234 and tid 5678 it is .font1234-5678- before the index is added.
        String prefix = StringBuilderFactory.create(".font").append(android.os.Process.myPid()).append("-").append(android.os.Process.myTid()).append("-").toString();
        // Up to 100 indexed names are tried. createNewFile returns false for an existing name, so
        // the first free name wins, and null is returned if all 100 are taken or fail with
        // IOException.
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, IndexedNameHelper.concat(prefix, i));
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    public static ByteBuffer mapUriToBuffer(Context context, CancellationSignal cancellationSignal, Uri uri) {
        try {
            // Returns null when the resolver gives no descriptor or any IOException occurs,
            // including FileNotFoundException for a missing file. Other exceptions propagate to
            // the caller.
            ParcelFileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r", cancellationSignal);
            if (fileDescriptor == null) {
                return null;
            }
            MappedByteBuffer map;
            try {
                FileInputStream fileInputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
                try {
                    FileChannel channel = fileInputStream.getChannel();
                    // Maps the whole file read-only from offset 0. Under FileChannel.map, the
                    // mapping stays valid after the stream and the descriptor are closed below.
                    map = channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
                } catch (Throwable mapError) {
                    // If mapping fails, any close error is added as suppressed to the original
                    // error, which is rethrown. The outer handler then closes the descriptor the
                    // same way.
                    try {
                        fileInputStream.close();
                    } catch (Throwable closeError) {
                        mapError.addSuppressed(closeError);
                    }
                    throw mapError;
                }
                fileInputStream.close();
            } catch (Throwable streamError) {
                try {
                    fileDescriptor.close();
                } catch (Throwable closeError) {
                    streamError.addSuppressed(closeError);
                }
                throw streamError;
            }
            fileDescriptor.close();
            return map;
        } catch (IOException ignored) {
            return null;
        }
    }
}
