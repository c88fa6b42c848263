/*
 * A Kotlin predicate that accepts a CallableMember only if it is not private and is visible from
 * the stored owner.
 */
package max;

import kotlin.jvm.functions.Function1;

public final class FilterPredicate implements Function1
{
    public final DeclarationOwner filter;

    public FilterPredicate(final DeclarationOwner filter) {
        super();
        this.filter = filter;
    }

    @Override
    public Object invoke(final Object o) {
        // Input that is not a CallableMember throws ClassCastException.
        final VisibleDeclaration member = (CallableMember) o;
        return !VisibilityUtils.isPrivate(member.getVisibility()) && VisibilityUtils.isVisibleFrom(member, this.filter);
    }
}
