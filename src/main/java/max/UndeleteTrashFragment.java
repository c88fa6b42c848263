/*
 * Server-entity fragment for the all-messages-to-undelete entity, with the "folder=Trash" filter
 * string.
 */
package max;

import com.cysadex.engine.ServerEntity;

public final class UndeleteTrashFragment extends ServerEntityFragment {
    /**
     * This field is always null.
     */
    public static final UndeleteTrashFragment instance = null;
    public static final AppLog2 log = new AppLog2(UndeleteTrashFragment.class);

    public UndeleteTrashFragment() {
        super(ServerEntity.ALL_MESSAGES_TO_UNDELETE, "folder=Trash");
    }
}
