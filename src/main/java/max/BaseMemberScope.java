/*
 * Abstract default for a descriptor scope in which every lookup answers empty: empty function and
 * property lists, no classifier, null nested names and no contributed descriptors. The classifier,
 * class, function and variable name sets are all built by asking getContributedDescriptors for one
 * kind with a filter that accepts every name. A subclass that overrides only
 * getContributedDescriptors therefore gets name sets that agree with it. Each name set is a
 * LinkedHashSet, so names keep the order in which descriptors arrive and repeats collapse.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.ResolutionScope;
import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseMemberScope implements KeyedSource {
    /**
     * Keeps only results that are DeclarationDescriptorWithCopy and skips other descriptors
     * without error. With the default getContributedDescriptors the set is empty.
     */
    @Override
    public Set<Name> getClassifierNames() {
        DescriptorKindFilter kinds = DescriptorKindFilter.CLASSIFIERS;
        int mask = DescriptorKindFilter.Companion.getALL_KINDS_MASK();
        Iterable iterable = getContributedDescriptors(kinds, AlwaysTrueFilter.INSTANCE);
        LinkedHashSet<Name> set = new LinkedHashSet<>();
        for (Object descriptor : iterable) {
            if (descriptor instanceof DeclarationDescriptorWithCopy) {
                Name name = ((DeclarationDescriptorWithCopy) descriptor).getName();
                // A descriptor whose name is null throws here rather than putting null into the
                // set.
                Intrinsics.checkNotNullExpressionValue(name, "it.name");
                set.add(name);
            }
        }
        return set;
    }

    /**
     * Answers empty for any name, but a null name or location still throws from the parameter
     * checks. The same holds for getProperties below.
     */
    @Override
    public Collection<? extends DeclarationDescriptorWithCopy> getFunctions(Name name, LookupLocation location) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(location, "location");
        return EmptyList.INSTANCE;
    }

    @Override
    public Collection<? extends PropertyDescriptor> getProperties(Name name, LookupLocation location) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(location, "location");
        return EmptyList.INSTANCE;
    }

    /**
     * Works the same way as getClassifierNames, but the kind filter is narrowed to the
     * non-singleton classifier kinds.
     */
    @Override
    public Set<Name> getClassNames() {
        DescriptorKindFilter kinds = DescriptorKindFilter.NON_SINGLETON_CLASSIFIERS;
        int mask = DescriptorKindFilter.Companion.getALL_KINDS_MASK();
        Iterable iterable = getContributedDescriptors(kinds, AlwaysTrueFilter.INSTANCE);
        LinkedHashSet<Name> set = new LinkedHashSet<>();
        for (Object descriptor : iterable) {
            if (descriptor instanceof DeclarationDescriptorWithCopy) {
                Name name = ((DeclarationDescriptorWithCopy) descriptor).getName();
                Intrinsics.checkNotNullExpressionValue(name, "it.name");
                set.add(name);
            }
        }
        return set;
    }

    /**
     * The default answer is empty for every kind and name filter. All four name sets depend on
     * this method, so overriding it is what fills them.
     */
    @Override
    public Collection<DeclarationDescriptor> getContributedDescriptors(DescriptorKindFilter kindFilter, Function1<? super Name, Boolean> nameFilter) {
        Intrinsics.checkNotNullParameter(kindFilter, "kindFilter");
        Intrinsics.checkNotNullParameter(nameFilter, "nameFilter");
        return EmptyList.INSTANCE;
    }

    /**
     * Returns null rather than an empty set, so callers must handle null.
     */
    @Override
    public Set<Name> getNestedClassNames() {
        return null;
    }

    /**
     * No classifier is found for any name unless a subclass overrides this.
     */
    @Override
    public ClassifierDescriptor getContributedClassifier(Name name, LookupLocation location) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(location, "location");
        return null;
    }

    // MemberScope's own names for the lookups above, so a scope built on this class is a whole
    // MemberScope: variables are the properties, functions the simple functions among getFunctions.
    @Override
    public Collection<? extends PropertyDescriptor> getContributedVariables(Name name, LookupLocation location) {
        return getProperties(name, location);
    }

    @Override
    public Collection<? extends SimpleFunctionDescriptor> getContributedFunctions(Name name, LookupLocation location) {
        return CollectionsKt.filterIsInstance(getFunctions(name, location), SimpleFunctionDescriptor.class);
    }

    @Override
    public Set<Name> getFunctionNames() {
        return namesOf(DescriptorKindFilter.FUNCTIONS);
    }

    @Override
    public Set<Name> getVariableNames() {
        return namesOf(DescriptorKindFilter.VARIABLES);
    }

    /**
     * Unlike the classifier sets, this takes every descriptor's name without a type check.
     * Repeated names, such as overloads, appear once, in first-seen order.
     */
    private Set<Name> namesOf(DescriptorKindFilter kinds) {
        LinkedHashSet<Name> set = new LinkedHashSet<>();
        Collection<DeclarationDescriptor> descriptors = getContributedDescriptors(kinds, AlwaysTrueFilter.INSTANCE);
        for (DeclarationDescriptor descriptor : descriptors) {
            set.add(descriptor.getName());
        }
        return set;
    }

    /**
     * Lookup recording is left to ResolutionScope's default implementation.
     */
    @Override
    public void recordLookup(Name name, LookupLocation location) {
        ResolutionScope.DefaultImpls.recordLookup(this, name, location);
    }
}
