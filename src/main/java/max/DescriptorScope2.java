/*
 * Lookup contract for a scope of declarations: it exposes name sets for functions, variables and
 * classes, and by-name queries for constructors, type aliases and classifiers.
 * EmptyDescriptorScope is a shared, stateless implementation that answers every query with an
 * empty set or list, or with null.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Collection;
import java.util.Set;
import kotlin.collections.EmptyList;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public interface DescriptorScope2 {
	
    Set<Name> getFunctionNames();
    Set<Name> getVariableNames();
    Set<Name> getClassNames();
    Collection<Session> getConstructorsByName(Name name);
    TypeAliasDescriptor getTypeAliasByName(Name name);
    TypedValue2 getClassifierByName(Name name);

    /**
     * An empty {@link DescriptorScope2}.
     */
    final class EmptyDescriptorScope implements DescriptorScope2 {
        
        /**
         * The implementation holds no state, so one shared instance serves every caller.
         */
        public static final EmptyDescriptorScope INSTANCE = new EmptyDescriptorScope();
        
        @Override
        public Set<Name> getFunctionNames() {
            return SetsKt.emptySet();
        }
        @Override
        public Set<Name> getVariableNames() {
            return SetsKt.emptySet();
        }
        @Override
        public Set<Name> getClassNames() {
            return SetsKt.emptySet();
        }
		@Override
		public Collection getConstructorsByName(Name name) {
			// A null name is rejected even though the answer never depends on it.
			Intrinsics.checkNotNullParameter(name, "name");
			return EmptyList.INSTANCE;
		}
		@Override
		public TypeAliasDescriptor getTypeAliasByName(Name name) {
			// Unlike the neighbouring lookups, this one accepts a null name and still returns
			// null.
			return null;
		}
		@Override
		public TypedValue2 getClassifierByName(Name name) {
			 Intrinsics.checkNotNullParameter(name, "name");
			 return null;
		}
    }
}
