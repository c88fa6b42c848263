/*
 * Closeable client that reports whether it is enabled, opens per-user channels with a callback,
 * and releases resources.
 */
package max;

import java.io.Closeable;
import java.util.UUID;

public interface NetworkClient extends Closeable {
  boolean isEnabled();

  MarkerInterface openChannel(String instanceId, UUID userId, SessionConfig policy, ResultCallback2 result);

  void release();
}
