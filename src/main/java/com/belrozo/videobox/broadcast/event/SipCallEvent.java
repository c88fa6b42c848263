/*
 * Carries an integer call status and a call id string through a Parcel. writeToParcel writes
 * status, then callId. The Parcel constructor, used by CREATOR, reads them back in that order.
 */
package com.belrozo.videobox.broadcast.event;

import android.os.Parcel;
import android.os.Parcelable;

public final class SipCallEvent implements Parcelable {
  public int status;
  public String callId;
  
  public SipCallEvent(int status, String callId) {
    this.status = status;
    this.callId = callId;
  }
  
  public final int getStatus() {
    return status;
  }
  
  public final String getCallId() {
    return callId;
  }
  
  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("ZmSipCallEvent{");
    sb.append("status=").append(status);
    // callId is wrapped in single quotes, so a null id prints as 'null'.
    sb.append(", callId='").append(callId).append('\'');
    sb.append('}');
    return sb.toString();
  }
  
  @Override
  public final int describeContents() {
    return 0;
  }
  
  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(status);
    dest.writeString(callId);
  }
  
  public static final Parcelable.Creator<SipCallEvent> CREATOR = new Parcelable.Creator<SipCallEvent>() {
    private static SipCallEvent fromParcel(Parcel source) {
      return new SipCallEvent(source);
    }
    
    @Override
    public final SipCallEvent createFromParcel(Parcel source) {
      return new SipCallEvent(source);
    }
    
    @Override
    public final SipCallEvent[] newArray(int size) {
      return new SipCallEvent[size];
    }
    
    private static SipCallEvent[] arrayOf(int size) {
      return new SipCallEvent[size];
    }
  };
  
  public SipCallEvent(Parcel in) {
    this.status = in.readInt();
    // callId comes back null if null was written.
    this.callId = in.readString();
  }
}
