package max;

import com.cysadex.callmanager.frontend.RingMode;

/**
 * Fields start null; enabled is a Boolean, so an unset value differs from false.
 */
public final class ComponentTag extends ValueHolder2 {
    public String label;
    public Boolean enabled;
    public RingMode listener;
    /** Ring mode request fields (DndManager.setRingMode); dndActive may stay null. */
    public Boolean dndActive;
    public String clientString;

    public ComponentTag() {
        super(ComponentTag.class.getName());
    }
}
