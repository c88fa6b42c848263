/*
 * Visitor subtype whose collectNames does nothing; index starts at -1.
 */
package max;

import java.util.HashSet;

public abstract class ReferenceCollector extends Visitor {
    public int index = -1;

    @Override
    public void collectNames(HashSet<String> hashSet) {
    }
}
