package max;

import java.io.InterruptedIOException;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.koin.java.KoinJavaComponent;

/**
 * The first login's forced download of the emergency locations: the Main thread's start flag
 * 0x8000000000, handed to kickRefreshEmergencyLocationsOnLogin on the main looper, where the
 * repository posts what it finds.
 */
public final class EmergencyLocationsWorkItem extends BaseRequest {
    public EmergencyLocationsWorkItem(MailboxSyncThread thread) {
        super(thread, "EmergencyLocationsWorkItem", 0x8000000000L, 0L);
    }

    @Override
    public long execute() throws InterruptedIOException {
        try {
            return (Long) BuildersKt.runBlocking(Dispatchers.getMain(), (scope, continuation) ->
                    KickRefreshEmergencyLocationsOnLoginKt.kickRefreshEmergencyLocationsOnLogin(flagsMask,
                            KoinJavaComponent.<EmergencyCallingRepository>get(EmergencyCallingRepository.class), continuation));
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }
}
