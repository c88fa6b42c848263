/*
 * Wraps one Boolean, Number or String and converts it on demand. A value already of the asked type
 * is returned directly; anything else is parsed from its toString text.
 */
package max;

import java.math.BigDecimal;

/**
 * A JSON string, number or boolean.
 */
public final class JsonPrimitive extends JsonElement {
    public final Object value;

    public JsonPrimitive(Boolean value) {
        this.value = value;
    }

    public JsonPrimitive(Number value) {
        this.value = value;
    }

    public JsonPrimitive(String value) {
        this.value = value;
    }

    @Override
    public boolean getAsBoolean() {
        // Boolean.parseBoolean gives true only for "true" in any case, so the number 1 yields
        // false.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(getAsString());
    }

    public Number getAsNumber() {
        // The string "1.50" becomes BigDecimal 1.50, and text that is not a number throws
        // NumberFormatException.
        return value instanceof Number ? (Number) value : new BigDecimal(getAsString());
    }

    @Override
    public int getAsInt() {
        // A Number narrows through intValue, so 3.9 gives 3.
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(getAsString());
    }

    @Override
    public long getAsLong() {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(getAsString());
    }

    @Override
    public String getAsString() {
        return value.toString();
    }

    @Override
    public boolean equals(Object o) {
        // The wrapped objects' equals decides, so Integer 1 and Long 1 differ, as do "1" and 1.
        return o == this || (o instanceof JsonPrimitive && ((JsonPrimitive) o).value.equals(value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
