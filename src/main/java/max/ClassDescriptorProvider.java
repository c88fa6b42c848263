/*
 * Zero-argument lambda that builds and returns a new abstract public interface descriptor each
 * time it is invoked, based on the context's nullable error type. The descriptor and its member
 * scope share the storage given to the constructor.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassDescriptorImpl;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ClassDescriptorProvider extends Lambda implements Function0 {

	public final ErrorClassContext context;

	public final CacheFactory storage;

	public ClassDescriptorProvider(ErrorClassContext context, CacheFactory storage) {
		super(0);
		this.context = context;
		this.storage = storage;
	}

	@Override
	public Object invoke() {
		// The containing declaration is the context's nullable error type after its substitutions
		// are applied. The supertype list wraps that type constructor's supertypes.
		ClassDescriptorImpl descriptor = new ClassDescriptorImpl(this.context.typeSubstitutions.substitute(this.context.nullableErrorType), ErrorClassContext.NAME, Modality.ABSTRACT, ClassKind.INTERFACE, CollectionsKt.listOf(this.context.nullableErrorType.getTypeConstructor().getSupertypes()), Visibility.PUBLIC, false, this.storage);

		CacheFactory storage = this.storage;
		DescriptorScope scope = new DescriptorScope(storage, descriptor);
		// The scope is built before initialize because the scope takes the descriptor itself, and
		// initialize then installs that scope with an empty list and null.
		descriptor.initialize(scope, EmptyCollections.LIST, null);
		return descriptor;
	}
}
