package max;

import com.cysadex.callmanager.frontend.CallManagerFrontend;

/**
 * Fields start null; enabled is a Boolean, so an unset value differs from false.
 */
public final class ComponentTag extends ValueHolder2 {
    public String label;
    public Boolean enabled;
    public CallManagerFrontend listener;

    public ComponentTag() {
        super(ComponentTag.class.getName());
    }
}
