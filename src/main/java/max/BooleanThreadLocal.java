/*
 * Per-thread flag whose value starts as FALSE on each thread's first get.
 */
package max;

public final class BooleanThreadLocal extends ThreadLocal {

    public BooleanThreadLocal() {
    }

    @Override
    public final Object initialValue() {
        return Boolean.FALSE;
    }
}
