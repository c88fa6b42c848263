/*
 * Single callback contract with no arguments and no result; implementers supply the work in run.
 */
package max;

public interface ActionCallback {
  void run();
}
