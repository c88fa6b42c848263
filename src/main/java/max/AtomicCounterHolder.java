/*
 * Holds one thread-safe integer counter that starts at zero.
 */
package max;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicCounterHolder {

    public final AtomicInteger counter = new AtomicInteger();
}
