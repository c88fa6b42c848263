/*
 * Reports a login outcome as a success flag plus two strings, a URL action and a screen name,
 * carried by Parcel. The flag goes first as a byte, then urlAction, then screenName, and the
 * Parcel constructor reached through CREATOR reads them in that same order.
 */
package com.belrozo.videobox.broadcast.event;

import android.os.Parcel;
import android.os.Parcelable;

import max.StringBuilderHelper;

public final class LoginResultEvent implements Parcelable {
  public boolean loginSuccess;
  public String urlAction;
  public String screenName;

  public LoginResultEvent(boolean loginSuccess, String action, String screenName) {
    this.loginSuccess = loginSuccess;
    this.urlAction = action;
    this.screenName = screenName;
  }

  public boolean getLoginSuccess() {
    return loginSuccess;
  }

  public String getUrlAction() {
    return urlAction;
  }

  public String getScreenName() {
    return screenName;
  }

  @Override
  public String toString() {
    // Output has the form isLoginSuccess=…, urlAction='…', screenName='…'. The helper call is
    // given urlAction, the closing quote and the next label, so those three parts must stay in
    // that order.
    StringBuilder builder = new StringBuilder("ZmPtLoginResultEventParam{isLoginSuccess=");
    builder.append(loginSuccess);
    builder.append(", urlAction='");
    StringBuilderHelper.appendWithSeparator(builder, urlAction, '\'', ", screenName='");
    return builder.append(screenName).append('\'').append('}').toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The boolean is written as byte 1 or 0; the Parcel constructor treats any nonzero byte as
    // true.
    dest.writeByte(this.loginSuccess ? (byte) 1 : (byte) 0);
    dest.writeString(this.urlAction);
    dest.writeString(this.screenName);
  }

  public static final Parcelable.Creator<LoginResultEvent> CREATOR = new Parcelable.Creator<LoginResultEvent>() {
    private static LoginResultEvent fromParcel(Parcel source) {
      return new LoginResultEvent(source);
    }

    @Override
    public LoginResultEvent createFromParcel(Parcel source) {
      return new LoginResultEvent(source);
    }

    @Override
    public LoginResultEvent[] newArray(int size) {
      return new LoginResultEvent[size];
    }

    private static LoginResultEvent[] arrayOf(int size) {
      return new LoginResultEvent[size];
    }
  };

  public LoginResultEvent(Parcel in) {
    this.loginSuccess = in.readByte() != 0;
    // readString gives null when null was written, so both strings may be null after unparcelling.
    this.urlAction = in.readString();
    this.screenName = in.readString();
  }
}
