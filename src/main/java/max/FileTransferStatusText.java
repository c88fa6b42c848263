/*
 * Builds the user-visible text for a file transfer from its direction, status value, file name and
 * size.
 */
package max;

import android.text.format.Formatter;
import android.content.Context;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import kotlin.jvm.internal.Intrinsics;

public final class FileTransferStatusText {
    public final String getFileTransferStatusText(Context context, boolean isIncoming, int statusValue, String filename, long fileSize) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Status 0 maps to requested, 2 to completed, 3 to cancelled, 4 to error and 5 to
        // rejected. Status 1 and any other value fall back to the plain receiving or sending
        // message. For example, isIncoming false with status 4 picks ft_sending_error.
        int messageResourceId = isIncoming
                ? (statusValue == 0 ? R.string.ft_receiving_requested
                        : statusValue == 2 ? R.string.ft_receiving_completed
                        : statusValue == 3 ? R.string.ft_receiving_cancelled
                        : statusValue == 4 ? R.string.ft_receiving_error
                        : statusValue == 5 ? R.string.ft_receiving_rejected
                        : R.string.ft_receiving_file)
                : (statusValue == 0 ? R.string.ft_sending_requested
                        : statusValue == 2 ? R.string.ft_sending_completed
                        : statusValue == 3 ? R.string.ft_sending_cancelled
                        : statusValue == 4 ? R.string.ft_sending_error
                        : statusValue == 5 ? R.string.ft_sending_rejected
                        : R.string.ft_sending_file);
        // The string resource is formatted with the file name as its first argument and the size
        // as its second, made human-readable by Formatter.formatFileSize in units such as kB or
        // MB.
        String string = context.getString(messageResourceId, filename, Formatter.formatFileSize(context, fileSize));
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(messag\u2026 filename, formattedSize)");
        return string;
    }
}
