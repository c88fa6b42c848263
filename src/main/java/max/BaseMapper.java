/*
 * Abstract mapper bound to a target, whose subclasses set elements by index, build a payload and
 * return a mapper for another target.
 */
package max;

public abstract class BaseMapper {
    public Object target;

    public BaseMapper() {
    }

    public BaseMapper(MapperTarget target) {
        this.target = target;
    }

    public abstract MappedElement setElementAt(int index, MappedElement acceptor);

    public abstract MappedPayload toPayload();

    public abstract BaseMapper withTarget(MapperTarget target);
}
