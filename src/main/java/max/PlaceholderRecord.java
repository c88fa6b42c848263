/*
 * Marker subclass that adds nothing; all behavior comes from SignInCallbacksStub.
 */
package max;

public class PlaceholderRecord extends SignInCallbacksStub {
}
