/*
 * Function0 that builds a scope labelled with a type parameter's name whenever it is invoked.
 */
package max;

import kotlin.jvm.functions.Function0;

public class TypeParameterScopeProvider implements Function0 {

    public final TypeParameterScope scope;

    public TypeParameterScopeProvider(TypeParameterScope typeParameterScope) {
        this.scope = typeParameterScope;
    }

    @Override
    public Object invoke() {
        // The label is "Scope for type parameter " followed by scope.val$l as a string, and the
        // bounds are scope.this$0.getUpperBounds().
        return ScopeFactory.INSTANCE.create(TextBuilder.start("Scope for type parameter ").append(this.scope.val$l.asString()).toString(), this.scope.this$0.getUpperBounds());
    }
}
