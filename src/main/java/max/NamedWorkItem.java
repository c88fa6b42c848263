package max;

/**
 * An abstract base class for work items that have names.
 */
public abstract class NamedWorkItem extends VVMException {
    /**
     * Fixed at construction and never reassigned.
     */
    public final String name;
    public NamedWorkItem(String name) {
        this.name = name;
    }
}
