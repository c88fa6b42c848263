/*
 * Returns a new mutable ArrayList holding just the given string, which may be null.
 */
package max;

import java.util.ArrayList;

public final class StringLists {
    public static ArrayList listOf(String s) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(s);
        return arrayList;
    }
}
