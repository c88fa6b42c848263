/*
 * Singleton JSON element for an empty value. equals accepts any EmptyValue instance, and hashCode
 * uses the class hash, so all instances hash alike.
 */
package max;

public final class EmptyValue extends JsonElement {
    public static final EmptyValue INSTANCE = new EmptyValue();

    @Deprecated
    public EmptyValue() {
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof EmptyValue);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return EmptyValue.class.hashCode();
    }
}
