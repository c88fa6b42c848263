/*
 * Holds one shared INSTANCE whose toString returns kotlin.Unit.
 */
package max;

public final class UnitSingleton {
    public static final UnitSingleton INSTANCE = new UnitSingleton();

    public UnitSingleton() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
