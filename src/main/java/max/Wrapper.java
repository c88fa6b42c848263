/*
 * A FilterOutput that adds no behaviour and only passes the given OutputSink to its superclass.
 */
package max;

public class Wrapper extends FilterOutput {
    public Wrapper(OutputSink wrapper) {
        super(wrapper);
    }
}
