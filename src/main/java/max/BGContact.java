package max;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A business group contact from the server: on-switch (a member of the subscriber's business
 * group, with a subscriber uid) or off-switch (a number the group dials by intercom code).
 */
public abstract class BGContact implements ServerContact {

    public BGContact(DefaultConstructorMarker marker) {
    }

    public abstract String getDirectoryNumber();

    public abstract String getIntercomCode();

    public abstract String getName();
}
