/*
 * Base descriptor for one package fragment in Kotlin reflection's descriptor model, holding its
 * fully qualified name and its owning module. It registers with an empty annotation set, the
 * name's short form and no source element. It dispatches visitors to
 * visitPackageFragmentDescriptor. Its debug text "package <name> of <module>" is built once at
 * construction and returned by toString.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.DeclarationDescriptorNonRootImpl;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import kotlin.jvm.internal.Intrinsics;
public abstract class PackageFragment extends DeclarationDescriptorNonRootImpl implements PackageFragmentDescriptor {
    public final FqName fqName;

    public final String debugText;

    public PackageFragment(ModuleDescriptor module, FqName fqName) {
        // The superclass call comes before the null checks, so fqName.shortName() runs first and a
        // null fqName fails there.
        super(module, Annotations.Companion.getEMPTY(), fqName.shortName(), SourceElement.NO_SOURCE);
        Intrinsics.checkParameterIsNotNull(module, "module");
        Intrinsics.checkParameterIsNotNull(fqName, "fqName");
        this.fqName = fqName;
        // Precomputed so toString does no string building on repeat calls.
        this.debugText = "package " + fqName + " of " + module;
    }

    @Override
    public <R, D> R accept(DeclarationDescriptorVisitor<R, D> visitor, D data) {
        Intrinsics.checkParameterIsNotNull(visitor, "visitor");
        return visitor.visitPackageFragmentDescriptor(this, data);
    }

    @Override // PackageFragmentDescriptor
    public final FqName getFqName() {
        return this.fqName;
    }

    @Override
    public SourceElement getSource() {
        // Always NO_SOURCE, matching the value given to the superclass.
        return SourceElement.NO_SOURCE;
    }

    @Override // java.lang.Object
    public String toString() {
        return this.debugText;
    }

    @Override
    public ModuleDescriptor getContainingDeclaration() {
        // The cast holds because the constructor passes the module as the containing declaration.
        return (ModuleDescriptor) super.getContainingDeclaration();
    }
}
