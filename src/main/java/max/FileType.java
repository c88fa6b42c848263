/*
 * Holds two independent flags marking a file as picture or video, along with lowercase extension
 * lists for each kind; equality and hashing depend only on the two flags.
 */
package max;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class FileType {
    /**
     * NONE is null, so code that uses it must handle null rather than a FileType instance.
     */
    public static final FileType NONE = null;
    /**
     * Entries are lowercase and carry no dot, so any lookup must use that same form to match.
     */
    public static final List<String> PICTURE_EXTENSIONS =
            CollectionsKt.listOf(new String[]{"jpg", "png", "jpeg"});
    public static final List<String> VIDEO_EXTENSIONS =
            CollectionsKt.listOf(new String[]{"mov", "avi", "mp4", "wmv", "flv"});
    public boolean isPicture;
    public boolean isVideo;

    @Override
    public String toString() {
        return "FileType(isPicture=" + this.isPicture + ", isVideo=" + this.isVideo + ")";
    }

    /**
     * Computes 31 × picture + video, giving 0, 1, 31 or 32, a different value for each of the four
     * flag combinations; for example, picture only gives 31.
     */
    public int hashCode() {
        int isPicture = 0;
        if (this.isPicture) {
            isPicture = 1;
        }
        int result = isPicture;
        int result2 = result * 31;
        int isVideo2 = this.isVideo ? 1 : 0;

        return result2 + isVideo2;
    }

    /**
     * Two instances are equal exactly when both flags match, which keeps this consistent with
     * hashCode.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FileType)) {
            return false;
        }
        FileType fileType = (FileType) other;

        if (this.isPicture != fileType.isPicture) {
            return false;
        }
        if (this.isVideo != fileType.isVideo) {
            return false;
        }
        return true;
    }
}
