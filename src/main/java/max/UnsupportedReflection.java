package max;

import java.util.Collection;

public final class UnsupportedReflection extends ReflectionContainer {
    public static final UnsupportedReflection instance = new UnsupportedReflection();

    /**
     * Always throws; the Void return lets the overrides below end with an unreachable throw.
     */
    public final Void throwUnsupported() {
        throw new MessageError("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection");
    }

    @Override // max.ReflectionContainer
    public Class<?> getJavaClass() {
        throwUnsupported();
        // Never reached; throwUnsupported does not return, and Java still needs a return or a
        // throw here.
        throw null;
    }

    @Override // max.ReflectionContainer
    public Collection<ConstructorDecl> getConstructors() {
        throwUnsupported();
        throw null;
    }

    @Override // max.ReflectionContainer
    public Collection<FunctionDecl> getFunctions(DeclName name) {
        throwUnsupported();
        throw null;
    }

    @Override // max.ReflectionContainer
    public Collection<PropertyDecl> getProperties(DeclName name) {
        throwUnsupported();
        throw null;
    }

    @Override // max.ReflectionContainer
    public PropertyDecl getLocalProperty(int i) {
        // Unlike the other members, this returns null instead of throwing.
        return null;
    }
}
