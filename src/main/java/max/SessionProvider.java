/*
 * Extends SessionComponent with access to the current Session.
 */
package max;

public interface SessionProvider extends SessionComponent {
    Session getSession();
}
