/*
 * Subclass that only passes the constraint widget to its superclass constructor.
 */
package max;

public class ClientBase extends ug0 {
    public ClientBase(ConstraintWidgetBase constraintWidgetBase) {
        super(constraintWidgetBase);
    }
}
