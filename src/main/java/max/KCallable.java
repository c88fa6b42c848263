package max;
import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KParameter;

import java.util.List;
import java.util.Map;
import kotlin.reflect.KType;

/**
 * A callable entity with parameters, a return type and a name.
 */
public interface KCallable<R> extends KAnnotatedElement {

    /**
     * Parameters this callable accepts; callBy keys its argument map by these.
     */
    List<KParameter> getParameters();

    /**
     * Type of the value that call and callBy return.
     */
    KType getReturnType();

    /**
     * Returns the name of this callable.
     */
    String getName();

    /**
     * Calls this callable with the specified arguments and returns the result.
     */
    R call(Object... args);

    /**
     * Calls this callable with the arguments mapped to its parameters and returns the result.
     */
    R callBy(Map<KParameter, ?> args);

}
