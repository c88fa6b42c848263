/*
 * Presents an owner's annotation children as Annotations, turning each child into an
 * AnnotationDescriptor through AnnotationMapper by way of a memoized function built from the
 * context's storage manager. findAnnotation looks a name up among the children first and falls
 * back to AnnotationMapper.resolve. iterator maps every child through the same function, appends
 * one resolved extra value and drops nulls.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;

import java.util.Iterator;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.SequencesKt;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LazyAnnotations implements Annotations {
    public final ChildProvider annotationOwner;
    public final ResolverContext context;
    public final boolean considerInternal;
    /**
     * Built once in the constructor; findAnnotation and iterator both read through it rather than
     * calling AnnotationMapper directly.
     */
    public final MemoizedFunction<Child, AnnotationDescriptor> annotationCache;

    public LazyAnnotations(ResolverContext c, ChildProvider annotationOwner, boolean considerInternal) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(annotationOwner, "annotationOwner");
        this.context = c;
        this.annotationOwner = annotationOwner;
        this.considerInternal = considerInternal;
        final class AnnotationResolver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                Child annotation = (Child) o;
                Intrinsics.checkNotNullParameter(annotation, "annotation");
                AnnotationMapper resolver = AnnotationMapper.INSTANCE;
                LazyAnnotations outer = LazyAnnotations.this;
                // Reads context and considerInternal from the enclosing instance at call time;
                // both are final, so every call uses the constructor's values.
                return resolver.mapAnnotation(annotation, outer.context, outer.considerInternal);
            }

            public AnnotationResolver() {
                super(1);
            }
        }
        this.annotationCache = c.components.storageManager.createMemoizedFunction(new AnnotationResolver());
    }

    public LazyAnnotations(ResolverContext ni, ChildProvider parameters, boolean considerInternal, int extra) {
        // Bit 4 of extra forces considerInternal to false; otherwise the given value is kept. For
        // example, extra 4 gives false, and extra 0 keeps a passed true.
        this(ni, parameters, (extra & 4) != 0 ? false : considerInternal);
    }

    @Override
    public AnnotationDescriptor findAnnotation(ChildKey fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Child child = this.annotationOwner.findChild(fqName);
        AnnotationDescriptor annotation = null;
        if (child != null) {
            annotation = this.annotationCache.invoke(child);
        }
        // Runs when no child matches or the mapped child yields null, so both cases fall through
        // to resolve with the same owner and context.
        if (annotation == null) {
            AnnotationMapper resolver = AnnotationMapper.INSTANCE;
            annotation = resolver.resolve(fqName, this.annotationOwner, this.context);
        }
        return annotation;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty as soon as the owner has children or isReady returns true, even if
        // every child would map to null.
        if (!this.annotationOwner.getChildren().isEmpty() || this.annotationOwner.isReady()) {
            return false;
        }
        return true;
    }

    @Override
    public Iterator<AnnotationDescriptor> iterator() {
        AnnotationMapper resolver = AnnotationMapper.INSTANCE;
        FilteringSequence othElemsNotNull = (FilteringSequence) SequencesKt.filterNot(
                SequencesKt.plus(
                        SequencesKt.map(CollectionsKt.asSequence(this.annotationOwner.getChildren()), this.annotationCache),
                        resolver.resolve(((BuiltinNames.Keys) null).mappedKey, this.annotationOwner, this.context)),
                IsNullPredicate.INSTANCE);
        return othElemsNotNull.iterator();
    }

    @Override
    public boolean hasAnnotation(ChildKey fqName) {
        return Annotations.DefaultImpls.hasAnnotation(this, fqName);
    }
}
