/*
 * Reads one JSON value from a reader into a JsonElement. Malformed input and bad numbers become
 * JsonSyntaxException, and other I/O failures become JsonIOException. An input with no value at
 * all returns EmptyValue.INSTANCE instead of throwing.
 */
package max;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;

public final class JsonParserUtils {
    public static JsonElement parse(JsonReader jsonReader) {
        boolean isEmpty = true;
        try {
            // peek reads the first token. An EOFException thrown here leaves isEmpty true; one
            // thrown later, during read, finds it false.
            jsonReader.peek();
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(jsonReader);
        } catch (EOFException e) {
            // An empty document parses to JsonNull; a truncated one is a syntax error.
            if (!isEmpty) {
                throw new JsonSyntaxException(e);
            }
            return EmptyValue.INSTANCE;
        } catch (MalformedJsonException e2) {
            throw new JsonSyntaxException(e2);
        } catch (IOException e3) {
            throw new JsonIOException(e3);
        } catch (NumberFormatException e4) {
            throw new JsonSyntaxException(e4);
        }
    }
}
