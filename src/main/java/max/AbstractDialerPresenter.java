package max;
import com.cysadex.call.CallEvent;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

public abstract class AbstractDialerPresenter extends PackageFragment {
    public final CacheFactory presenter;
    public abstract CallState getCallState();

    public abstract void handleCallEvent(CallEvent event);

    /**
     * The super call takes the module descriptor before the package path.
     */
    public AbstractDialerPresenter(PackagePath packagePath, CacheFactory presenter, ModuleDescriptor moduleDescriptor) {
        super(moduleDescriptor, packagePath);
        this.presenter = presenter;
    }
}
