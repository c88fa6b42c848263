package max;

import com.cysadex.engine.ServerEntity;

/**
 * Names a server entity and the filter that limits which of its objects a request covers.
 */
public abstract class ServerEntityFragment {
    public final String dataType;
    public final String filter;

    public ServerEntityFragment(ServerEntity serverEntity, String filter) {
        this.dataType = serverEntity.serverName;
        this.filter = filter;
    }
}
