/*
 * Converts Date values to and from JSON strings. Reading tries each entry in formats in order and
 * then ISO 8601, and throws JsonSyntaxException only when every attempt fails. Writing always uses
 * the first entry. Both paths lock on the adapter because the shared DateFormat objects are not
 * thread-safe.
 */
package max;

import com.google.gson.internal.JavaVersion;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// Gson type adapter for java.util.Date values.
public final class DateTypeAdapter extends TypeAdapter<Date> {

  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      // The raw type is compared with ==, so subclasses of Date get null here and are left to
      // other adapters.
      return type.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
    }
  };

  public final List<DateFormat> formats = new ArrayList<DateFormat>();

  public DateTypeAdapter() {
    formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US));
    // The default-locale format is added only when that locale differs from US, which keeps the
    // same pattern out of the list twice.
    if (!Locale.getDefault().equals(Locale.US)) {
      formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT));
    }
    // On Java 9 and later, an explicit US pattern is also tried after the locale formats.
    if (JavaVersion.getMajorJavaVersion() >= 9) {
      String DATE_FORMAT = "MMM d, yyyy";
      String TIME_FORMAT = "h:mm:ss a";

      formats.add(new SimpleDateFormat(DATE_FORMAT + " " + TIME_FORMAT, Locale.US));
    }
  }

  @Override public Date read(JsonReader in) throws IOException {
    // A JSON null token is consumed and read as a null Date.
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    return deserializeToDate(in.nextString());
  }

  private synchronized Date deserializeToDate(String json) {
    // The first format that parses the string wins; a ParseException just moves on to the next
    // format.
    for (DateFormat format : formats) {
      try {
        return format.parse(json);
      } catch (ParseException ignored) {
      }
    }
    try {
      // Starts at index 0 and falls back to ISO 8601 only after all the listed formats fail.
      return ISO8601Utils.parse(json, new ParsePosition(0));
    } catch (ParseException e) {
      throw new JsonSyntaxException(json, e);
    }
  }

  @Override public void write(JsonWriter out, Date value) throws IOException {
    synchronized (this) {
      if (value == null) {
        out.nullValue();
      } else {
        // Uses the first list entry, which the constructor adds as the US default date-time
        // format, so the output does not depend on the device locale.
        String dateFormatAsString = formats.get(0).format(value);
        out.value(dateFormatAsString);
      }
    }
  }
}
