/*
 * Deferred computation that rebuilds a class's resolver context with the Java resolver cache set
 * to JavaResolverCache.EMPTY. On invoke it takes the components of the captured context's outer
 * LazyResolverContext and passes them one by one into a new ResolverComponents, replacing only the
 * cache. It wraps these in a new LazyResolverContext that keeps the outer type parameter resolver
 * and type qualifiers. It then returns a fresh ClassResolverContext for the same containing
 * declaration and Java class, paired with the captured jClass. Every call builds new objects, and
 * nothing is kept between calls.
 */
package max;

import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache;

import java.util.Objects;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * A Kotlin Lambda of arity 0, so it can be passed wherever a Function0 is expected and evaluated
 * later.
 */
public final class ResolverDescriptorProvider extends Lambda implements Function0 {
    /**
     * Context whose outer components are rebuilt; its containing declaration and javaClass carry
     * over into the result.
     */
    public final ClassResolverContext $this_computeClassDescriptor;
    /**
     * Becomes the last argument of the returned ClassResolverContext.
     */
    public final JavaClassRef $jClass;

    /**
     * The 0 passed to super is the lambda's arity, matching Function0.
     */
    public ResolverDescriptorProvider(ClassResolverContext classResolverContext, JavaClassRef javaClassRef) {
        super(0);
        this.$this_computeClassDescriptor = classResolverContext;
        this.$jClass = javaClassRef;
    }

    @Override
    public Object invoke() {
        ClassResolverContext descriptor = this.$this_computeClassDescriptor;
        JavaResolverCache cache = JavaResolverCache.EMPTY;
        JavaClassRef jClass = this.$jClass;
        // Null checks only: a null captured context or cache throws NullPointerException here,
        // before any object is built.
        Objects.requireNonNull(descriptor);
        Intrinsics.checkNotNullParameter(cache, "javaResolverCache");
        LazyResolverContext outerContext = descriptor.outerContext;
        ResolverComponents components = outerContext.components;
        Objects.requireNonNull(components);
        Intrinsics.checkNotNullParameter(cache, "javaResolverCache");
        // The components are read into locals so they can be passed in the constructor's declared
        // order; the cache slot takes the new empty cache instead of components' own.
        var storageManager = components.storageManager;
        var finder = components.finder;
        var kotlinClassFinder = components.kotlinClassFinder;
        var deserializedDescriptorResolver = components.deserializedDescriptorResolver;
        var signaturePropagator = components.signaturePropagator;
        var errorReporter = components.errorReporter;
        var javaPropertyInitializerEvaluator = components.javaPropertyInitializerEvaluator;
        var samConversionResolver = components.samConversionResolver;
        var sourceElementFactory = components.sourceElementFactory;
        var moduleClassResolver = components.moduleClassResolver;
        var packagePartProvider = components.packagePartProvider;
        var supertypeLoopChecker = components.supertypeLoopChecker;
        var lookupTracker = components.lookupTracker;
        var module = components.module;
        var reflectionTypes = components.reflectionTypes;
        var annotationTypeQualifierResolver = components.annotationTypeQualifierResolver;
        var signatureEnhancement = components.signatureEnhancement;
        var javaClassesTracker = components.javaClassesTracker;
        var settings = components.settings;
        var kotlinTypeChecker = components.kotlinTypeChecker;
        var javaTypeEnhancementState = components.javaTypeEnhancementState;
        // In the call below, the mask 8388608 equals 2^23, so counting from 0 only argument 23,
        // the null after javaModuleResolver, takes its default.
        var javaModuleResolver = components.javaModuleResolver;
        // Same components, only the resolver cache is swapped; the last argument is the default-argument mask.
        ResolverComponents newComponents = new ResolverComponents(storageManager, finder, kotlinClassFinder,
                deserializedDescriptorResolver, signaturePropagator, errorReporter, cache,
                javaPropertyInitializerEvaluator, samConversionResolver, sourceElementFactory, moduleClassResolver,
                packagePartProvider, supertypeLoopChecker, lookupTracker, module, reflectionTypes,
                annotationTypeQualifierResolver, signatureEnhancement, javaClassesTracker, settings,
                kotlinTypeChecker, javaTypeEnhancementState, javaModuleResolver, null, 8388608);
        Intrinsics.checkNotNullParameter(outerContext, "<this>");
        Intrinsics.checkNotNullParameter(newComponents, "components");
        // The new LazyResolverContext shares the outer type parameter resolver and qualifiers, so
        // it differs from the original only in its components.
        var typeParameterResolver = outerContext.typeParameterResolver;
        var typeQualifiers = outerContext.typeQualifiers;
        LazyResolverContext context = new LazyResolverContext(newComponents, typeParameterResolver, typeQualifiers);
        var containingDeclaration = descriptor.getContainingDeclaration();
        // The containing declaration must be non-null; a null throws here, reported under the name
        // containingDeclaration.
        Intrinsics.checkNotNullExpressionValue(containingDeclaration, "containingDeclaration");
        var javaClass = descriptor.javaClass;
        // The original context's declaration and javaClass are now resolved against the new
        // context and paired with the captured jClass.
        return new ClassResolverContext(context, containingDeclaration, javaClass, jClass);
    }
}
