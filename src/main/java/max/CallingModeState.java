package max;

import android.content.ContentValues;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cysadex.call.OutgoingCallOption;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * The account's calling mode for the settings screens: what its class of service allows, the
 * outgoing call type, and the mailbox settings both are kept in.
 */
public class CallingModeState extends ViewModel implements KoinComponent {
    public final Context context;
    public final AccountService account;
    /** The account's mailbox settings; settingsStore is the same store. */
    public final MailboxSettings settings;
    public final MailboxSettings settingsStore;
    public final MutableLiveData<Snapshot> callingMode = new MutableLiveData<>();

    public CallingModeState(Context context, AccountService account) {
        this.context = context;
        this.account = account;
        settings = new MailboxSettings(account);
        settingsStore = settings;
        callingMode.setValue(loadCallingMode());
    }

    /** The class of service's calling modes and the outgoing call type now stored. */
    public final Snapshot loadCallingMode() {
        return new Snapshot(CallingModeCosOption.Companion.load(), account.getOutgoingCallType());
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public static final class Snapshot {
        public final CallingModeCosOption mode;
        public final OutgoingCallOption outgoingType;

        public Snapshot(CallingModeCosOption mode, OutgoingCallOption outgoingType) {
            this.mode = mode;
            this.outgoingType = outgoingType;
        }
    }

    /** The calling mode screen's update: the class of service's calling modes and the outgoing call type. */
    public static final class ModeUpdate {
        public final CallingModeCosOption parameters;
        public final OutgoingCallOption callOption;

        public ModeUpdate(CallingModeCosOption parameters, OutgoingCallOption callOption) {
            this.parameters = parameters;
            this.callOption = callOption;
        }
    }

    /** Reads and writes the values of the account's mailbox row. */
    public static final class MailboxSettings {
        private final AccountService account;

        public MailboxSettings(AccountService account) {
            this.account = account;
        }

        public ContentValues getValues() {
            ContentValues values = account.getMailboxValues();
            return values == null ? new ContentValues() : values;
        }

        /** The outgoing call type stored for the account. */
        public OutgoingCallOption getCallType() {
            return account.getOutgoingCallType();
        }

        public void update(ContentValues values) {
            account.updateMailbox(values);
        }
    }
}
