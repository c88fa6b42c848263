/*
 * LdhLabel subclass that only passes the label string to its superclass constructor.
 */
package max;

import org.minidns.dnslabel.LdhLabel;

public final class NamedItem extends LdhLabel {
    public NamedItem(String str) {
        super(str);
    }
}
