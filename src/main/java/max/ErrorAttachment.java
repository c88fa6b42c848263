package max;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * JSON payload for one error attachment: the ids and file metadata are plain JSON fields, and the
 * bytes travel as a Base64 string.
 */
public class ErrorAttachment extends JsonPayload {
    /**
     * A constant indicating this is an {@link ErrorAttachment}.
     */
    public static final String TYPE = "errorAttachment";

    public ErrorAttachment() {
    }

    /**
     * The {@link UUID} identifying this attachment.
     */
    public UUID id;

    /**
     * Returns an {@link UUID} which is the identifier of the {@link Error} that owns this attachment.
     */
    public UUID errorId;

    /**
     * Returns the {@link String} which is the content type of this attachment.
     */
    public String contentType;

    /**
     * Returns the {@link String} which is the file name of this attachment or {@code null} if
     * one hasn't been assigned.
     */
    public String fileName;

    /**
     * Returns the {@code byte[]} which represents the data within this {@link ErrorAttachment}.
     */
    public byte[] data;

    /**
     * Writes the JSON representation of this object to the specified stringer.
     *
     * @param stringer The stringer into which this JSON object is written.
     * @throws JSONException
     */
    @Override
    public void writeToJson(JSONStringer stringer) throws JSONException {
        super.writeToJson(stringer);

        JsonHelper.put(stringer, "id", this.id);
        JsonHelper.put(stringer, "errorId", this.errorId);
        JsonHelper.put(stringer, "contentType", this.contentType);
        JsonHelper.put(stringer, "fileName", this.fileName);
        // Flag 2 is Base64.NO_WRAP, so the string has no line breaks. readFromJson decodes with
        // DEFAULT, which also accepts unwrapped input.
        JsonHelper.put(stringer, "data", Base64.encodeToString(this.data, 2));
    }

    /**
     * Inflates this object from the specified {@code object}.
     *
     * @param object The JSON object to read from
     * @throws JSONException
     */
    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);

        // id, errorId, contentType and data are required; getString throws JSONException when a
        // key is absent.
        this.id = UUID.fromString(object.getString("id"));
        this.errorId = UUID.fromString(object.getString("errorId"));
        this.contentType = object.getString("contentType");
        // fileName is optional; a missing key leaves it null.
        this.fileName = object.optString("fileName", null);

        // Bad Base64 is rethrown as JSONException, so callers need to handle only one exception
        // type for bad input.
        try {
            this.data = Base64.decode(object.getString("data"), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }
    }

    static {
        Charset.forName("UTF-8");
    }

    /**
     * Returns the type of payload for this object which for this class is always the
     * constant TYPE.
     */
    @Override
    public String getType() {
        return ErrorAttachment.TYPE;
    }

    /**
     * Combines the superclass hash with every field using multiplier 31. The data array is hashed
     * by content, which matches Arrays.equals in equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;

        int result = super.hashCode();

        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.errorId == null) ? 0 : this.errorId.hashCode());
        result = prime * result + ((this.contentType == null) ? 0 : this.contentType.hashCode());
        result = prime * result + ((this.fileName == null) ? 0 : this.fileName.hashCode());
        result = prime * result + Arrays.hashCode(this.data);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Requires the exact class, so a subclass instance never equals an ErrorAttachment. The
        // superclass fields must match as well.
        if (obj == null || ErrorAttachment.class != obj.getClass() || !super.equals(obj)) {
            return false;
        }

        final ErrorAttachment other = (ErrorAttachment) obj;

        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }

        if (this.errorId == null) {
            if (other.errorId != null) {
                return false;
            }
        } else if (!this.errorId.equals(other.errorId)) {
            return false;
        }

        if (this.contentType == null) {
            if (other.contentType != null) {
                return false;
            }
        } else if (!this.contentType.equals(other.contentType)) {
            return false;
        }

        if (this.fileName == null) {
            if (other.fileName != null) {
                return false;
            }
        } else if (!this.fileName.equals(other.fileName)) {
            return false;
        }

        // The bytes are compared by content, not by array identity.
        return Arrays.equals(this.data, other.data);
    }
}
