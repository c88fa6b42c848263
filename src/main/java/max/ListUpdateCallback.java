/*
 * Callback told which domains were added or removed.
 */
package max;

import java.util.List;

public interface ListUpdateCallback {
    public void onAdded(List<String> domains);
    public void onRemoved(List<String> domains);
}
