package max;

import java.util.ArrayList;
import java.util.HashMap;

public final class CollectionUtils {

    /**
     * Adds the name to the list, maps the index to the old list and returns a new list
     * with the given capacity.
     */
    public static ArrayList appendAndCreate(ArrayList tab1, String tab2Name, int arr1_sel, HashMap tab2, ArrayList oldArr,
                                            int capacity) {
        tab1.add(tab2Name);
        tab2.put(arr1_sel, oldArr);
        return new ArrayList(capacity);
    }
}
