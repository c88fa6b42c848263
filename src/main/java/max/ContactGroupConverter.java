/*
 * Turns dates and enum constants into stored column text and back; each from/to pair is a round
 * trip, and every method maps null to null.
 */
package max;

import com.cysadex.contacts.model.remote.RemoteEmailType;
import com.cysadex.contacts.model.remote.RemotePhoneType;
import java.text.ParseException;
import java.util.Date;

/**
 * Type converters of the contacts tables: dates as ISO UTC text, enums by name; null stays null.
 */
public final class ContactGroupConverter {

    public final String fromDate(Date date) {
        return date == null ? null : IsoDateUtils.ISO_UTC_FORMAT.get().format(date);
    }

    /**
     * Text that does not parse yields null rather than an exception, so a malformed stored date
     * reads the same as a missing one.
     */
    public final Date toDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return IsoDateUtils.ISO_UTC_FORMAT.get().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public final String fromConnectionMode(ConnectionMode mode) {
        return mode == null ? null : mode.name();
    }

    /**
     * Unlike toDate, a name that matches no constant makes valueOf throw IllegalArgumentException,
     * so renaming a constant stops older stored names from reading back.
     */
    public final ConnectionMode toConnectionMode(String name) {
        return name == null ? null : ConnectionMode.valueOf(name);
    }

    public final String fromEmailType(RemoteEmailType type) {
        return type == null ? null : type.name();
    }

    public final RemoteEmailType toEmailType(String name) {
        return name == null ? null : RemoteEmailType.valueOf(name);
    }

    public final String fromPhoneType(RemotePhoneType type) {
        return type == null ? null : type.name();
    }

    public final RemotePhoneType toPhoneType(String name) {
        return name == null ? null : RemotePhoneType.valueOf(name);
    }
}
