/*
 * Pairs an integer event code with a raw byte payload and moves them through a Parcel.
 * writeToParcel and the Parcel constructor used by CREATOR must agree on the order: int first,
 * then byte array.
 */
package com.belrozo.videobox.broadcast.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class CommonEvent implements Parcelable {
  public int event;
  /**
   * The constructor stores the array reference it is given and getContent returns that same
   * reference, so the caller and this event share one array.
   */
  public byte[] content;
  
  public CommonEvent(int event, byte[] content) {
    this.event = event;
    this.content = content;
  }
  
  public final int getEvent() {
    return event;
  }
  
  public final byte[] getContent() {
    return content;
  }
  
  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("ZmPtCommonEventParam{");
    sb.append("event=").append(event);
    // Arrays.toString prints the bytes as signed decimals in brackets, or "null" when content is
    // null.
    sb.append(", content=").append(Arrays.toString(content));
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
    dest.writeByteArray(content);
  }
  
  public static final Parcelable.Creator<CommonEvent> CREATOR = new Creator<CommonEvent>() {
    private static CommonEvent fromParcel(Parcel source) {
      return new CommonEvent(source);
    }
    
    @Override
    public final CommonEvent createFromParcel(Parcel source) {
      return new CommonEvent(source);
    }
    
    @Override
    public final CommonEvent[] newArray(int size) {
      return new CommonEvent[size];
    }
    
    private static CommonEvent[] arrayOf(int size) {
      return new CommonEvent[size];
    }
  };
  
  public CommonEvent(Parcel in) {
    this.event = in.readInt();
    // createByteArray reads the length-prefixed array written by writeByteArray, and gives null
    // when a null array was written.
    this.content = in.createByteArray();
  }
}
