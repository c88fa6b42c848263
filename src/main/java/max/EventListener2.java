/*
 * Receives ServiceMarker events; NoOp is a shared listener that ignores them all.
 */
package max;

public interface EventListener2 {
        void onEvent(ServiceMarker parameter);

        final class NoOp implements EventListener2 {
                public static final NoOp NO_OP = new NoOp();

                @Override
                public void onEvent(final ServiceMarker parameter) {
                        // Do nothing
                }
        }
}
