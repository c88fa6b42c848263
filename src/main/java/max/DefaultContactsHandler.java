/*
 * Concrete ContactsHandler that adds no behaviour, so the inherited implementation is used
 * unchanged.
 */
package max;

public class DefaultContactsHandler extends ContactsHandler {
}
