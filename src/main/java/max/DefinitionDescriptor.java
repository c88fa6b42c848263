package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class DefinitionDescriptor extends Lambda implements Function0 {
    public final ClassRef<?> definition;
    public final DefinitionQualifier qualifier;

    public DefinitionDescriptor(ClassRef<?> definition, DefinitionQualifier qualifier) {
        super(0);
        this.definition = definition;
        this.qualifier = qualifier;
    }

    @Override
    public Object invoke() {
        // Example output: 'com.x.Foo' - q:'null' look at scope source. A null qualifier prints as
        // null.
        StringBuilder sb = TextBuilders.startingWith('\'');
        sb.append(NameOf.fullName(this.definition));
        sb.append("' - ");
        sb.append("q:'");
        sb.append(this.qualifier);
        sb.append('\'');
        sb.append(" look at scope source");
        return sb.toString();
    }
}
