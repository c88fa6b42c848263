/*
 * Finds Kotlin classes by loading them through a given ClassLoader and wrapping each loaded class
 * in a KotlinClassReader. Both class lookups build a binary class name and then share
 * resolveClass. Resource lookups are served only for built-ins packages, through a ResourceLoader.
 */
package max;

import java.io.InputStream;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ClassLoaderFinder implements KotlinClassFinder {
    public final ClassLoader classLoader;
    public final ResourceLoader byteCache;

    public ClassLoaderFinder(ClassLoader classLoader) {
        this.classLoader = classLoader;
        this.byteCache = new ResourceLoader();
    }

    @Override
    public Result resultFor(QualifiedClassName className) {
        String name = className.getRelativeClassName().asString();
        Intrinsics.checkNotNullExpressionValue(name, "relativeClassName.asString()");
        // Binary names separate nested classes with '$', so relative name "Outer.Inner" in package
        // "a.b" becomes "a.b.Outer$Inner"; the root package adds no prefix.
        String binaryName = StringsKt.replace(name, '.', '$', false);
        if (!className.getPackageName().isRoot()) {
            binaryName = className.getPackageName() + "." + binaryName;
        }
        return resolveClass(binaryName);
    }

    @Override
    public InputStream getResourceStream(QualifiedName packageFqName) {
        // Packages outside the built-ins prefix get null.
        if (!packageFqName.startsWith(PackageConstants.BUILT_INS)) {
            return null;
        }
        return this.byteCache.loadResource(BuiltInsResources.INSTANCE.resourcePathFor(packageFqName));
    }

    @Override
    public KotlinClassFinder.Result resultForJavaClass(JavaClassInfo javaClass) {
        String b;
        Intrinsics.checkNotNullParameter(javaClass, "javaClass");
        QualifiedName f = javaClass.getFqName();
        // A class with no qualified name, or with a null name string, yields null and no lookup is
        // made.
        if (f == null || (b = f.asString()) == null) {
            return null;
        }
        return resolveClass(b);
    }

    public final Result resolveClass(String name)
    {
        Result result = null;
        // Returns null both when the class cannot be loaded and when KotlinClassReader.create
        // gives null.
        Class clazz = ClassLoading.tryLoadClass(this.classLoader, name);
        if (clazz != null) {
            KotlinClassReader kotlinClass = KotlinClassReader.create(clazz);
            if (kotlinClass != null) {
                result = new Result.Found(kotlinClass, null, 2);
            }
            return result;
        }
        return null;
    }
}
