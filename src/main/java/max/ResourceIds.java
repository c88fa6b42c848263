/*
 * Holds a fixed array of twelve integer identifiers and no behaviour.
 */
package max;

public final class ResourceIds {
    public static final int[] IDS = new int[]{2130968678, 2130968679, 2130968680, 2130968683, 2130968861, 2130969025, 2130969163, 2130969164, 2130969273, 2130969477, 2130969513, 2130969561};
}
