/*
 * Abstract base for profile loaders. It holds a settings string, the context and mailbox number
 * taken from SiParameters, and a Broadcaster resolved lazily. Subclasses must implement parseJson
 * and may override validate, isEnabled, getSubtitle and getDisplayName. By default validation
 * accepts everything, the profile is enabled, there is no subtitle, and the settings string is
 * shown as the display name.
 */
package max;

import android.content.Intent;

import java.io.IOException;

import kotlin.LazyThreadSafetyMode;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Lazy;
import kotlin.LazyKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.Koin;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public abstract class ProfileLoaderBase implements KoinComponent {
    // Lazily resolved Broadcaster used to announce call manager changes.
    public final Lazy callManagerLazy;
    public final AppContextWrapper context;
    public final String name;
    public final String settings;

    public abstract void parseJson(JSONObject json, JSONObject entry, boolean z) throws IOException, JSONException;

    public void validate() throws NotAllowedException {
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public boolean isEnabled() {
        return true;
    }

    public ProfileLoaderBase(String settings, SiParameters profileInitParams) {
        this.settings = settings;
        // SYNCHRONIZED means the first thread to read the Broadcaster resolves it through Koin and
        // all later reads reuse that instance; construction itself does not touch Koin.
        this.callManagerLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new LazyCallManagerInitializer(this, (Qualifier) null, (Function0) null));
        this.context = profileInitParams.context;
        this.name = profileInitParams.mailboxNumber;
    }

    public final Broadcaster getBroadcaster() {
        return (Broadcaster) this.callManagerLazy.getValue();
    }

    /**
     * Returns the settings string, the same value as getDisplayName's default, not the name field.
     */
    public final String getName() {
        return this.settings;
    }

    /** The mailbox number that the profile is loaded for. */
    public final String getLabel() {
        return this.name;
    }

    public String getSubtitle() {
        return null;
    }

    public String getDisplayName() {
        return this.settings;
    }

    public final void notifyCallManagerChanged(boolean forceUpdate) {
        // When forceUpdate is false nothing is sent and Koin is not consulted. When it is true the
        // change broadcast is sent, and the Broadcaster is resolved on first use.
        if (!forceUpdate) {
            return;
        }
        Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.CALL_MANAGER_CHANGED");
        getBroadcaster().send(intent);
    }
}
