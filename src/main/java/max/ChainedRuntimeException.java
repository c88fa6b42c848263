/*
 * Unchecked exception built from a message, a cause, or a message with a cause and an int.
 */
package max;

public class ChainedRuntimeException extends RuntimeException {

  public ChainedRuntimeException(String msg) {
    super(msg);
  }

  public ChainedRuntimeException(Throwable t) {
    super(t);
  }

  public ChainedRuntimeException(String msg, Throwable t, int flags) {
    super(msg, t);
  }
}
