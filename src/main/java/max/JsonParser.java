/*
 * Parses a whole JSON document from a reader into a tree, always in lenient mode, and rejects
 * trailing content after the first value. Leniency is scoped, because the reader's previous
 * setting is restored afterward.
 */
package max;

import com.google.gson.JsonParseException;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import com.google.gson.stream.MalformedJsonException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.util.Objects;

public final class JsonParser {

	/**
	 * Malformed input and bad numbers become JsonSyntaxException, and I/O failures become
	 * JsonIOException.
	 */
	public static JsonElement parse(Reader reader) {
		try {
			JsonReader jsonReader = new JsonReader(reader);
			JsonElement element = parseLenient(jsonReader);

			Objects.requireNonNull(element);
			// An EmptyValue result skips the end-of-document check. Any other value must be
			// followed by nothing, e.g. "1 2" fails.
			if (!(element instanceof EmptyValue) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
				throw new JsonSyntaxException("Did not consume the entire document.");
			}
			return element;
		} catch (MalformedJsonException e) {
			throw new JsonSyntaxException(e);
		} catch (IOException e) {
			throw new JsonIOException(e);
		} catch (NumberFormatException e) {
			throw new JsonSyntaxException(e);
		}
	}

	public static JsonElement parseLenient(JsonReader jsonReader) {
		// Nesting or input that exhausts the stack or memory is reported as a parse exception. The
		// finally restores leniency even when parsing fails.
		boolean oldLenient = jsonReader.isLenient();
		jsonReader.setLenient(true);
		try {
			return JsonParserUtils.parse(jsonReader);
		} catch (StackOverflowError | OutOfMemoryError e) {
			throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
		} finally {
			jsonReader.setLenient(oldLenient);
		}
	}
}
