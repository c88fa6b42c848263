/*
 * Static helpers that read typed subscription options from a SubscribeFormReader. Each looks up
 * its field by the field name from SubscribeOptionFields. Most pass the reader's result through
 * unchanged. The show-values reader converts each string to a PresenceState, and the deliver
 * reader unboxes its Boolean to a primitive.
 */
package max;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smackx.pubsub.PresenceState;
import org.jivesoftware.smackx.pubsub.SubscribeOptionFields;
import org.jivesoftware.smackx.pubsub.form.SubscribeFormReader;

public final class SubscribeFormReaders {
    public static Integer readDigestFrequency(SubscribeFormReader subscribeFormReader) {
        return subscribeFormReader.readInteger(SubscribeOptionFields.digest_frequency.getFieldName());
    }

    public static Date readExpire(SubscribeFormReader subscribeFormReader) throws ParseException {
        return subscribeFormReader.readDate(SubscribeOptionFields.expire.getFieldName());
    }

    public static List readShowValues(SubscribeFormReader subscribeFormReader) {
        List<String> stringValues = subscribeFormReader.readStringValues(SubscribeOptionFields.show_values.getFieldName());
        // Sized to the number of string values, so the result has exactly one entry per value.
        ArrayList arrayList = new ArrayList(stringValues.size());
        for (String value : stringValues) {
            // valueOf throws IllegalArgumentException for any string that is not exactly the name
            // of a PresenceState constant.
            arrayList.add(PresenceState.valueOf(value));
        }
        return arrayList;
    }

    public static boolean readDeliver(SubscribeFormReader subscribeFormReader) {
        // Unboxing throws NullPointerException if the reader returns null for this field.
        return subscribeFormReader.readBoolean(SubscribeOptionFields.deliver.getFieldName()).booleanValue();
    }

    public static Boolean readDigest(SubscribeFormReader subscribeFormReader) {
        return subscribeFormReader.readBoolean(SubscribeOptionFields.digest.getFieldName());
    }

    public static Boolean readIncludeBody(SubscribeFormReader subscribeFormReader) {
        return subscribeFormReader.readBoolean(SubscribeOptionFields.include_body.getFieldName());
    }
}
