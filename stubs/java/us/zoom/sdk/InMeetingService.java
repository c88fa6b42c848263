// Stand-in for the meeting SDK: the participants and the signed-in user's audio of the current meeting; events reach the listeners on the main thread.
package us.zoom.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The SDK declares this as an interface; here it is a class that holds the participants and audio
 * state itself.
 */
public class InMeetingService {
    /** Audio types of the signed-in user, as getMyAudioType reports them. */
    public static final int AUDIO_VOIP = 0;
    public static final int AUDIO_TELEPHONY = 1;
    public static final int AUDIO_NONE = 2;

    private final List<InMeetingServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InMeetingAudioController audioController = new InMeetingAudioController(this);
    private final Map<Long, String> users = new LinkedHashMap<>();
    private long nextUserId = 16_778_240L;
    private long myUserId;
    private int myAudioType = AUDIO_NONE;

    InMeetingService() {
    }

    public void addListener(InMeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized boolean isMyself(long userId) {
        return myUserId != 0 && userId == myUserId;
    }

    public InMeetingAudioController getInMeetingAudioController() {
        return audioController;
    }

    /** 0 when not in a meeting. */
    public synchronized long getMyUserId() {
        return myUserId;
    }

    public synchronized int getMyAudioType() {
        return myAudioType;
    }

    void post(Consumer<InMeetingServiceListener> event) {
        handler.post(() -> {
            for (InMeetingServiceListener l : listeners) {
                event.accept(l);
            }
        });
    }

    synchronized void joined(String displayName, boolean connectAudio) {
        users.clear();
        audioController.reset();
        myUserId = addUser(displayName);
        myAudioType = connectAudio ? AUDIO_VOIP : AUDIO_NONE;
    }

    synchronized long addUser(String displayName) {
        long id = nextUserId++;
        users.put(id, displayName);
        List<Long> joined = Collections.singletonList(id);
        post(l -> l.onMeetingUserJoin(new ArrayList<>(joined)));
        return id;
    }

    synchronized void left() {
        List<Long> gone = new ArrayList<>(users.keySet());
        users.clear();
        myUserId = 0;
        myAudioType = AUDIO_NONE;
        audioController.reset();
        if (!gone.isEmpty()) {
            post(l -> l.onMeetingUserLeave(new ArrayList<>(gone)));
        }
        post(l -> l.onMeetingLeaveComplete(0));
    }

    synchronized boolean setMyAudioType(int audioType) {
        if (myUserId == 0) {
            return false;
        }
        long me = myUserId;
        myAudioType = audioType;
        post(l -> l.onUserAudioTypeChanged(me));
        return true;
    }
}
