/*
 * MeetingControl declares the operations of a meeting service and its callback types. Most
 * operations take a String argument, and results of asynchronous requests come back through
 * listeners.
 */
package max;

import java.util.ArrayList;
import java.util.Set;

public interface MeetingControl {

  /**
   * Every listener type below extends this one, so each callback path also receives failures
   * through onError with an ErrorCode.
   */
  public interface Listener {
    void onError(ErrorCode errorCode);
  }

  public interface ListListener extends Listener {
    void onMeetingList(ArrayList<MeetingData> list);
  }

  public interface SimpleListener extends Listener {
    void onSuccess();
  }

  interface Cancellable {
    void cancel();
  }

  public interface ParticipantListener extends Listener {
    void onMeetingData(MeetingData meetingData2);
  }

  void addParticipants(String str, Set<Recipient> set);

  void clearAll();

  /**
   * Returns a Cancellable handle to the started session request, on which the caller may call
   * cancel.
   */
  Cancellable createSession(String str, Integer num, DialOutHandler dialOutHandler);

  DialOut getStatus(String str);

  void disconnect(String str);

  boolean hasParticipant(String str);

  MeetingData getParticipant(String str);

  boolean isCurrentMeetingLocked();

  String getCurrentMeetingId();

  void registerListener(ListListener listListener);

  void removeParticipant(String str);

  void removeSession(String str);

  void requestCall(MeetingData meetingData, ParticipantListener participantListener);

  void requestChange(MeetingData meetingData, ParticipantListener participantListener);

  void updateParticipant(String str, Recipient recipient);

  void setMode(DialOutHandler dialOutHandler);

  void subscribe(String str, SimpleListener simpleListener);

  boolean isActive();

  boolean isEnabled();

  boolean isRecording();
}
