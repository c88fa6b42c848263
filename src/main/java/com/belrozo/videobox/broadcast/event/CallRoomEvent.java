/*
 * Carries a call-room event code, a long result and an active-meeting flag through an Android
 * Parcel. writeToParcel writes event, then result, then the flag. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two sides must always change
 * together.
 */
package com.belrozo.videobox.broadcast.event;

import android.os.Parcel;
import android.os.Parcelable;

public final class CallRoomEvent implements Parcelable {
  private int event;
  private long result;
  private boolean activeMeeting;
  
  public CallRoomEvent(int event, long result, boolean isActiveMeeting) {
    this.event = event;
    this.result = result;
    this.activeMeeting = isActiveMeeting;
  }
  
  public final int getEvent() {
    return event;
  }
  
  public final long getResult() {
    return result;
  }
  
  public final boolean getActiveMeeting() {
    return activeMeeting;
  }
  
  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("ZmCallRoomEvent{");
    sb.append("event=").append(event);
    sb.append(", result=").append(result);
    sb.append(", isActiveMeeting=").append(activeMeeting);
    sb.append('}');
    return sb.toString();
  }
  
  @Override
  public final int describeContents() {
    return 0;
  }
  
  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(event);
    dest.writeLong(result);
    // The boolean is stored as one byte, 1 for true and 0 for false; the reading side treats any
    // nonzero byte as true.
    dest.writeByte(activeMeeting ? (byte) 1 : (byte) 0);
  }
  
  public static final Parcelable.Creator<CallRoomEvent> CREATOR = new Parcelable.Creator<CallRoomEvent>() {
    private static CallRoomEvent fromParcel(Parcel source) {
      return new CallRoomEvent(source);
    }
    
    @Override
    public final CallRoomEvent createFromParcel(Parcel source) {
      return new CallRoomEvent(source);
    }
    
    @Override
    public final CallRoomEvent[] newArray(int size) {
      return new CallRoomEvent[size];
    }
    
    private static CallRoomEvent[] arrayOf(int size) {
      return new CallRoomEvent[size];
    }
  };
  
  /**
   * Reads the fields in exactly the order writeToParcel wrote them (int, long, byte); reordering
   * either side would shift every later value.
   */
  public CallRoomEvent(Parcel in) {
    this.event = in.readInt();
    this.result = in.readLong();
    this.activeMeeting = in.readByte() != 0;
  }
}
