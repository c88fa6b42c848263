/*
 * Sets needsUpdate on each non-null widget among the first widgetCount entries of the inherited
 * array.
 */
package max;

public class ChildFlagResetter extends WidgetHelper {
    public void apply(WidgetContainer container) {
        for (int i = 0; i < widgetCount; i++) {
            final ConstraintWidget curWidget = widgets[i];
            if (curWidget == null) {
                continue;
            }
            curWidget.needsUpdate = true;
        }
    }
}
