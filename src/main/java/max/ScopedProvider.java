/*
 * Ties instance creation to a Koin scope through ScopedInstanceBase. create refuses a context
 * whose scope id differs from the id of this definition's qualifier, throwing an
 * IllegalStateException that names the scope and the qualifier. attach returns without doing
 * anything for a null scope.
 */
package max;

import java.util.Objects;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class ScopedProvider<T> extends ScopedInstanceBase<T> {
    protected ScopedProvider() {
        super(null);
    }

    @Override // max.ScopedInstanceBase
    public final T create(ScopeContext context) {
        // Intrinsics.areEqual compares the two ids null-safely, so two null ids count as a match.
        if (!Intrinsics.areEqual(((Scope) context.scope).id, this.qualifier.id)) {
            String message = StringBuilderUtil.create("Wrong Scope: trying to open instance for ").append(((Scope) context.scope).name).append(" in ")
                    .append(this.qualifier).toString();
            throw new IllegalStateException(message.toString());
        }
        synchronized (this) {
            Objects.requireNonNull(this);
            Scope scope = (Scope) context.scope;
            throw null;
        }
    }

    @Override // max.ScopedInstanceBase
    public final T provide(ScopeContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String name = ((Scope) context.scope).name;
        throw null;
    }

    @Override // max.ScopedInstanceBase
    public final void attach(Scope scope) {
        if (scope == null) {
            return;
        }
        if (this.qualifier.callbacks.onClose == null) {
            throw null;
        }
        throw null;
    }

    @Override // max.ScopedInstanceBase
    public final void reset() {
        throw null;
    }
}
