/*
 * Works out the full type-parameter lists of classes nested in other declarations. buildTypeChain
 * splits one flat list of type arguments across a class and its enclosing outer classes, innermost
 * first. collectTypeParameters appends to a class's own type parameters those captured from
 * enclosing callables and from the nearest enclosing ContainerOwner.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.sequences.SequencesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TypeParameterUtilsKt {
    /**
     * Recurses outward from an inner class: each level takes its own slice of participants
     * starting at offset i, then passes the end of that slice to its containing class. With 3
     * participants, an inner class with 1 parameter takes [0,1), and its non-inner outer class
     * with 2 takes [1,3) and ends the chain. A null or local class yields null.
     */
    public static final ScopeContext buildTypeChain(ComparableKey comparableKey, ClassDescriptor classDescriptor, int i) {
        if (classDescriptor == null || DescriptorUtils.isLocal(classDescriptor)) {
            return null;
        }
        int size = i + classDescriptor.getTypeParameters().size();
        if (!classDescriptor.isInner()) {
            if (size != comparableKey.getParticipants().size()) {
                // A count mismatch is reported, but the class still receives all remaining
                // participants.
                ErrorReporter.report(classDescriptor);
            }
            return new ScopeContext(classDescriptor, comparableKey.getParticipants().subList(i, comparableKey.getParticipants().size()), (ScopeContext) null);
        }
        ResultData containingDeclaration = classDescriptor.getContainingDeclaration();
        return new ScopeContext(classDescriptor, comparableKey.getParticipants().subList(i, size), buildTypeChain(comparableKey, containingDeclaration instanceof ClassDescriptor ? (ClassDescriptor) containingDeclaration : null, size));
    }

    public static final List<TypeParameter> collectTypeParameters(ClassDescriptor classDescriptor) {
        Intrinsics.checkNotNullParameter(classDescriptor, "<this>");
        List<TypeParameter> typeParameters = classDescriptor.getTypeParameters();
        Intrinsics.checkNotNullExpressionValue(typeParameters, "declaredTypeParameters");
        // A class that is neither inner nor inside a TypeDescriptor captures nothing, so its
        // declared list is returned as is.
        if (!classDescriptor.isInner() && !(classDescriptor.getContainingDeclaration() instanceof TypeDescriptor)) {
            return typeParameters;
        }
        Sequence ancestors = TypeUtils.ancestorsOf(classDescriptor);
        CallableFilter callableFilter = CallableFilter.INSTANCE;
        Intrinsics.checkNotNullParameter(ancestors, "$this$takeWhile");
        Intrinsics.checkNotNullParameter(callableFilter, "predicate");
        // Collects the type parameters of ancestors that pass CallableFilter and are not
        // constructors, in ancestor order.
        List list = SequencesKt.toList(SequencesKt.flatMap(SequencesKt.filter(new Result2<>(ancestors, callableFilter), NonClassConstructorFilter.INSTANCE), TypeParameterMapper.INSTANCE));
        Iterator<ResultData> it = TypeUtils.ancestorsOf(classDescriptor).iterator();
        Object firstOwner = null;
        // Finds the nearest ancestor that is a ContainerOwner; if there is none, firstOwner stays
        // null.
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (next instanceof ContainerOwner) {
                firstOwner = next;
                break;
            }
        }
        ConfigurationSourceOwner containerOwner = (ContainerOwner) firstOwner;
        List list2 = null;
        ConfigurationSource tcpSeqNumber = containerOwner != null ? containerOwner.getConfigurationSource() : null;
        if (tcpSeqNumber != null) {
            list2 = tcpSeqNumber.getItems();
        }
        // A missing owner or configuration source counts as no extra items.
        if (list2 == null) {
            list2 = EmptyList.INSTANCE;
        }
        if (!list.isEmpty() || !list2.isEmpty()) {
            Iterable plus = CollectionsKt.plus(list, list2);
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(plus, 10));
            for (TypeParameter typeParameter : (Iterable<TypeParameter>) plus) {
                Intrinsics.checkNotNullExpressionValue(typeParameter, "it");
                // Each captured parameter is wrapped with the class and the declared count, so
                // with 2 declared and 1 captured the result has 3 entries and the wrapper receives
                // 2.
                arrayList.add(new LazyTypeParameter(typeParameter, classDescriptor, typeParameters.size()));
            }
            return CollectionsKt.plus(typeParameters, arrayList);
        }
        List<TypeParameter> typeParameters2 = classDescriptor.getTypeParameters();
        Intrinsics.checkNotNullExpressionValue(typeParameters2, "declaredTypeParameters");
        return typeParameters2;
    }
}
