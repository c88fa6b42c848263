/*
 * Callback that is told of success with a q41 value or of failure with an Exception.
 */
package max;

public interface ResultCallback2 {

  void onSuccess(q41 resultToken);

  void onError(Exception ex);
}
