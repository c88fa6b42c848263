/*
 * Protobuf field kinds, each holding the zero value used as its default.
 */
package max;

import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;

public enum FieldType {
    INT(0),
    LONG(0L),
    FLOAT(0.0F),
    DOUBLE(0.0),
    BOOLEAN(Boolean.FALSE),
    STRING(""),
    BYTE_STRING(ByteString.EMPTY),
    /**
     * ENUM and MESSAGE have no fixed default, so defaultValue is null for them.
     */
    ENUM(null),
    MESSAGE(null);
    
    public final Object defaultValue;

    private FieldType(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
