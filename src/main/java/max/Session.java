package max;

import java.util.List;

/**
 * Implementers must meet both the SessionBase and Observable2 contracts.
 */
public interface Session extends SessionBase, Observable2 {
  boolean isActive();

  ObservableFeature getState();

  List<SessionItem> getItems();
}
