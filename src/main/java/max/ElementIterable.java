/*
 * Declares one method that returns an iterator over elements of type T.
 */
package max;

import java.util.Iterator;

public interface ElementIterable<T> {
    Iterator<T> iterator();
}
