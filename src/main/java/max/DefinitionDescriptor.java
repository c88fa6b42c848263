/*
 * A no-argument function that, when invoked, builds a description of a Koin definition from the
 * class's full name and its qualifier.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import org.koin.core.qualifier.Qualifier;
import org.koin.ext.KClassExtKt;

public final class DefinitionDescriptor extends Lambda implements Function0 {
    public final KClass<?> definition;
    public final Qualifier qualifier;

    public DefinitionDescriptor(KClass<?> definition, Qualifier qualifier) {
        super(0);
        this.definition = definition;
        this.qualifier = qualifier;
    }

    @Override
    public Object invoke() {
        // Example: for class a.B and a null qualifier the result is 'a.B' - q:'null' look at scope
        // source.
        StringBuilder sb = new StringBuilder().append('\'');
        sb.append(KClassExtKt.getFullName(this.definition));
        sb.append("' - ");
        sb.append("q:'");
        sb.append(this.qualifier);
        sb.append('\'');
        sb.append(" look at scope source");
        return sb.toString();
    }
}
