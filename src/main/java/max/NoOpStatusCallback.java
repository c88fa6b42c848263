/*
 * Status callback that ignores every connection status and message it receives.
 */
package max;

public final class NoOpStatusCallback extends StatusCallbackBase {

@Override
public  void onStatus(final  ConnectionStatus cm, final  String message) {

}
}
