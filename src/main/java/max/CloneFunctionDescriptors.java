/*
 * Supplies a synthetic scope whose only function is a public, open member named clone that returns
 * Any and belongs to the owner class; it extends SyntheticScopeBase, handing it the cache factory
 * and owner, and overrides createFunctions to describe that one function.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class CloneFunctionDescriptors extends SyntheticScopeBase {
    public static final CloneFunctionDescriptors EMPTY = null;
    public static final Name CLONE_NAME = Name.identifier("clone");

    public CloneFunctionDescriptors(CacheFactory cacheFactory, ContainerOwner containerOwner) {
        super(cacheFactory, containerOwner);
        Intrinsics.checkNotNullParameter(cacheFactory, "storageManager");
    }

    @Override
    public List<FunctionDescriptor> createFunctions() {
        // Kind DECLARATION marks the function as declared on the owner rather than inherited, and
        // no annotations are attached.
        FunctionDescriptorImpl create = FunctionDescriptorImpl.create(this.owner, Annotations.Companion.EMPTY, CLONE_NAME, CallableMemberDescriptor.Kind.DECLARATION, DescriptorVisibilities.PUBLIC);
        ReceiverParameter thisAsReceiverParameter = this.owner.getThisAsReceiverParameter();
        EmptyList emptyList = EmptyList.INSTANCE;
        // The owner's this-receiver becomes the function's dispatch receiver, the first slot gets
        // null, and the same empty list fills both list arguments, so both parameter lists are
        // empty.
        create.initialize(null, thisAsReceiverParameter, emptyList, emptyList, TypeUtils.getBuiltIns(this.owner).getAnyType(), Modality.OPEN, SourceElement.NO_SOURCE);
        // Each call returns a new one-element list.
        return CollectionsKt.listOf(create);
    }
}
