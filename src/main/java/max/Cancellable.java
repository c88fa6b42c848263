/*
 * A Job that can build the CancellationException that describes its cancellation.
 */
package max;

import java.util.concurrent.CancellationException;

public interface Cancellable extends Job
{
        /**
         * Creates a CancellationException.
         */
        CancellationException createCancellation();
}
