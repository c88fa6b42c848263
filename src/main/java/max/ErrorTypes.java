/*
 * Builds two placeholder error class descriptors once, when the class loads: one under the
 * nullable package and name keys, and one under the non-null keys. Each is a public abstract
 * interface in its own empty package fragment of the error module, with no source and a single
 * contravariant type parameter named T. matchesErrorType tells whether a key equals the nullable
 * or the non-null standard name.
 */
package max;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorClassDescriptor;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
public final class ErrorTypes {

	public static final ErrorClassDescriptor nullableErrorType;
	public static final ErrorClassDescriptor nonNullErrorType;

	/**
	 * The flag picks which standard key to compare against, e.g. matchesErrorType(k, true) is true
	 * only when k equals the nullable name key.
	 */
	public static final boolean matchesErrorType(ChildKey name, boolean nullable) {

		if (nullable) {

			return Intrinsics.areEqual(name, StandardNames.nullableNameKey);
		}

		return Intrinsics.areEqual(name, StandardNames.nonNullNameKey);
	}

	static {
		ModuleDescriptor moduleDescriptor = ErrorModules.getErrorModule();
		ChildKey nullablePackage = StandardNames.nullablePackageKey;
		EmptyPackageFragment packageFragmentDescriptor = new EmptyPackageFragment(moduleDescriptor, nullablePackage);
		ClassKind kind = ClassKind.INTERFACE;
		Name nullableName = StandardNames.nullableNameKey.shortName();
		Visibility visibility = Visibility.PUBLIC;
		CacheFactory storage = StorageProviders.defaultStorage;
		ErrorClassDescriptor classDescriptor = new ErrorClassDescriptor(packageFragmentDescriptor, kind, false, false, nullableName, visibility, storage);
		// Modality, source and type parameters are all set before initialize() is called. The same
		// modality value is reused for the second descriptor.
		Modality modality = classDescriptor.modality = Modality.ABSTRACT;

		SourceElement noSourceFile = SourceElements.NO_SOURCE;
		if (noSourceFile == null) {
			ErrorClassDescriptor.reportNullArgument(9);

			throw null;
		}
		classDescriptor.source = noSourceFile;

		int annotationsMarker = Annotations.MARKER;
		Annotations emptyAnnotations = Annotations.Companion.EMPTY;
		Variance variance = Variance.IN_VARIANCE;
		// The single type parameter sits at index 0 with empty annotations and IN variance.
		classDescriptor.setTypeParameters(CollectionsKt.listOf(TypeParameters.createTypeParameter(classDescriptor, emptyAnnotations, false, variance, Name.identifier("T"), 0, storage)));

		classDescriptor.initialize();
		nullableErrorType = classDescriptor;

		// The non-null descriptor repeats the same steps with its own package fragment and type
		// parameter. It shares kind, visibility, storage, modality, source and variance with the
		// first.
		ModuleDescriptor moduleDescriptor2 = ErrorModules.getErrorModule();
		ChildKey nonNullPackage = StandardNames.nonNullPackageKey;
		EmptyPackageFragment packageFragmentDescriptor2 = new EmptyPackageFragment(moduleDescriptor2, nonNullPackage);
		Name nonNullName = StandardNames.nonNullNameKey.shortName();
		ErrorClassDescriptor classDescriptor2 = new ErrorClassDescriptor(packageFragmentDescriptor2, kind, false, false, nonNullName, visibility, storage);
		classDescriptor2.modality = modality;
		classDescriptor2.source = noSourceFile;
		classDescriptor2.setTypeParameters(CollectionsKt.listOf(TypeParameters.createTypeParameter(classDescriptor2, emptyAnnotations, false, variance, Name.identifier("T"), 0, storage)));
		classDescriptor2.initialize();
		nonNullErrorType = classDescriptor2;
	}
}
