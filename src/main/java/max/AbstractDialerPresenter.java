/*
 * Abstract package fragment that holds a storage manager in its presenter field, and leaves
 * subclasses to supply a class-data finder and to receive deserialization components through
 * initialize.
 */
package max;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationComponents;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

public abstract class AbstractDialerPresenter extends PackageFragment {
    public final StorageManager presenter;
    public abstract ClassDataFinder getClassDataFinder();

    public abstract void initialize(DeserializationComponents components);

    public AbstractDialerPresenter(FqName packagePath, StorageManager presenter, ModuleDescriptor moduleDescriptor) {
        // The superclass takes the module descriptor first and the package name second, the
        // reverse of this constructor's order.
        super(moduleDescriptor, packagePath);
        this.presenter = presenter;
    }
}
