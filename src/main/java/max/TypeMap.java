/*
 * Wraps an EnumMap of color entries keyed by color type.
 */
package max;

import java.util.EnumMap;

public final class TypeMap {
    public final EnumMap<ColorType, ColorEntry> colorsByType;

    public TypeMap(EnumMap<ColorType, ColorEntry> enumMap) {
        this.colorsByType = enumMap;
    }
}
