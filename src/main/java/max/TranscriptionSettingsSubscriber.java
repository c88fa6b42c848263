/*
 * Loads the SubscriberTranscriptionSettings section only when siCos.sttAllowed is set, and writes
 * its Enabled flag into the show_stt column of mailboxes. The mailbox repository comes from Koin
 * when the subscriber is built.
 */
package max;

import org.koin.java.KoinJavaComponent;
import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribes to and parses the <code>SubscriberTranscriptionSettings</code> section of the SI data.
 */
public final class TranscriptionSettingsSubscriber extends ProfileLoaderBase {

    public static final AppLog2 log = new AppLog2(TranscriptionSettingsSubscriber.class);
    public final ClassOfService siCos;
    public final MailboxRepository database;

    public TranscriptionSettingsSubscriber(SiParameters params, ClassOfService siCos) {
        super("SubscriberTranscriptionSettings", params);

        this.siCos = siCos;
        this.database = KoinJavaComponent.get(MailboxRepository.class);
    }

    @Override
    public boolean isEnabled() {
        return siCos.sttAllowed;
    }

    @Override
    public void parseJson(JSONObject obj, JSONObject headers, boolean fromCache) throws JSONException {
        // getBoolean throws JSONException when Enabled is missing or not boolean, so no row is
        // updated then.
        boolean enabled = obj.getBoolean("Enabled");
        PiiRedactor.instance.hash(getLabel());

        // Only mailboxes without a pending local change to the setting are updated.
        ContentValues values = new ContentValues(1);
        values.put("show_stt", Boolean.valueOf(enabled));
        // The same value goes to every qualifying mailbox row; the where clause has no
        // placeholders, hence the null arguments.
        database.getDatabase().update("mailboxes", values, "(client_changed_show_stt=0)AND(cmd_outstanding_show_stt=0)", null);
    }
}
