/*
 * Acts as one traversal step over lexical scopes, adding the values that a provider function
 * returns for class-level static scopes to a set supplied by the caller.
 */
package max;

import java.util.Collection;
import java.util.Set;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ScopeCollector extends Traversal.Base {
    public final Set<Object> collected;
    public final Function1<StaticScope, Collection<Object>> scopeProvider;
    public final LexicalScope scope;

    public ScopeCollector(LexicalScope lexicalScope, Set<Object> set, Function1<? super StaticScope, ? extends Collection<Object>> function1) {
        this.scope = lexicalScope;
        this.collected = set;
        this.scopeProvider = (Function1<StaticScope, Collection<Object>>) (Function1) function1;
    }

    @Override
    public boolean accept(Object o) {
        LexicalScope lexicalScope = (LexicalScope) o;
        Intrinsics.checkNotNullParameter(lexicalScope, "current");
        // The starting scope always yields true. For any other scope whose static scope is a
        // ClassStaticScope, the provider's results go into the set and false is returned; every
        // other scope yields true.
        if (lexicalScope != this.scope) {
            StaticScope staticScope = lexicalScope.getStaticScope();
            Intrinsics.checkNotNullExpressionValue(staticScope, "current.staticScope");
            if (staticScope instanceof ClassStaticScope) {
                this.collected.addAll(this.scopeProvider.invoke(staticScope));
                return false;
            }
        }
        return true;
    }

    /**
     * Always returns Unit, because the results are gathered only in the collected set.
     */
    @Override
    public Object getValue() {
        return Unit.INSTANCE;
    }
}
