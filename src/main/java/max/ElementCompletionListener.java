package max;

/**
 * Callback interface for when an element completes.
 */
public interface ElementCompletionListener {
  /**
   * Called with the message supplied when the element completes.
   */
  void onCompleteElement(String message);
}
