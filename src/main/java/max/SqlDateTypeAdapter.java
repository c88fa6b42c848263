/*
 * A Gson adapter that converts java.sql.Date to and from strings in the "MMM d, yyyy" pattern,
 * with JSON null mapping to null both ways. FACTORY creates a new adapter only when the requested
 * raw type is exactly java.sql.Date.
 */
package max;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY;
    public final DateFormat format;

    public SqlDateTypeAdapter() {
        super();
        // SimpleDateFormat is not thread-safe, so read and write both lock on the adapter. It also
        // uses the default locale, so month names follow that locale.
        this.format = new SimpleDateFormat("MMM d, yyyy");
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        Date date;
        synchronized(this) {
            if(jsonReader.peek() == JsonToken.NULL) {
                // Consumes the null token so that the reader moves past it.
                jsonReader.nextNull();
                date = null;
            }
            else {
                try {
                    // Only the parsed millisecond value is kept. A ParseException is rethrown as
                    // JsonSyntaxException.
                    date = new Date(this.format.parse(jsonReader.nextString()).getTime());
                }
                catch(ParseException ex) {
                    throw new JsonSyntaxException(ex);
                }
            }
        }
        return date;
    }

    @Override
    public void write(JsonWriter jsonWriter, Object value) throws IOException {
        // A value that is not a java.sql.Date throws ClassCastException.
        Date date = (Date) value;
        synchronized(this) {
            String format;
            if(date == null) {
                format = null;
            }
            else {
                format = this.format.format(date);
            }
            // A null string makes JsonWriter write a JSON null.
            jsonWriter.value(format);
        }
    }

    static {
        FACTORY = new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> typeToken) {
                // Compares the raw type exactly, so subclasses are not matched. It returns null so
                // that Gson tries other factories.
                return (typeToken.getRawType() == Date.class) ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
            }
        };
    }
}
