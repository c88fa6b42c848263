/*
 * Signals a dependency cycle. It keeps the cycle list for callers and writes its elements into the
 * message via Arrays.toString.
 */
package max;

import java.util.Arrays;
import java.util.List;

public class DependencyCycleException extends BaseException {
    public final List<Dependency> cycle;

    public DependencyCycleException(List<Dependency> cycle) {
        super(StringBuilderUtil.create("Dependency cycle detected: ").append(Arrays.toString(cycle.toArray())).toString());
        this.cycle = cycle;
    }
}
