package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;

import kotlin.jvm.internal.Intrinsics;
public abstract class PackageFragment extends NamedDeclarationBase implements PackageFragmentDeclaration {
    public final ChildKey fqName;

    public final String debugText;

    public PackageFragment(ModuleDescriptor module, ChildKey fqName) {
        // Takes its name from the last segment of fqName, with no annotations and no source
        // element.
        super(module, AnnotationSet.Defaults.EMPTY, fqName.shortName(), SourceElement.NONE);
        Intrinsics.checkParameterIsNotNull(module, "module");
        Intrinsics.checkParameterIsNotNull(fqName, "fqName");
        this.fqName = fqName;
        // Built once here, so toString keeps the module's text as it was at construction.
        this.debugText = "package " + fqName + " of " + module;
    }

    @Override
    public <R, D> R accept(DeclarationVisitor<R, D> visitor, D data) {
        Intrinsics.checkParameterIsNotNull(visitor, "visitor");
        return visitor.visitPackageFragment(this, data);
    }

    @Override // max.PackageFragmentDeclaration
    public final ChildKey getFqName() {
        return this.fqName;
    }

    @Override
    public SourceElement getSource() {
        return SourceElement.NONE;
    }

    @Override // java.lang.Object
    public String toString() {
        return this.debugText;
    }

    @Override
    public ModuleDescriptor getContainingDeclaration() {
        // Narrows the inherited container; the constructor passed the module to super.
        return (ModuleDescriptor) super.getContainingDeclaration();
    }
}
