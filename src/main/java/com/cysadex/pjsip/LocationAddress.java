package com.cysadex.pjsip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An object containing a set of location fields that make up an address, as part of Emergency
 * Calling.
 *
 * @param country the country
 * @param hno the house number
 * @param hns the house number suffix
 * @param prd the pre-directional
 * @param pod the post-directional
 * @param pc the postcode
 * @param a1 the state
 * @param a3 the city
 * @param rd the road
 * @param sts the street suffix
 * @param loc the location
 */
public final class LocationAddress implements Parcelable
{
  public String country;
  public String houseNumber;
  public String houseNumberSuffix;
  public String preDirectional;
  public String postDirectional;
  public String postcode;
  public String state;
  public String city;
  public String road;
  public String streetSuffix;
  public String location;

  /**
   * Argument order is fixed: createFromParcel passes values positionally in exactly this order.
   * Reordering parameters silently shifts fields, for example the state into the city.
   */
  public LocationAddress(String country, String hno, String hns, String prd, String pod, String pc, String a1, String a3, String rd, String sts, String loc) {
    super();
    this.country = country;
    this.houseNumber = hno;
    this.houseNumberSuffix = hns;
    this.preDirectional = prd;
    this.postDirectional = pod;
    this.postcode = pc;
    this.state = a1;
    this.city = a3;
    this.road = rd;
    this.streetSuffix = sts;
    this.location = loc;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are set.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // order here has to match the order in which they are read in createFromParcel()
    out.writeString(country);
    // Any field may be null. Parcel writes null strings and reads them back as null.
    out.writeString(houseNumber);
    out.writeString(houseNumberSuffix);
    out.writeString(preDirectional);
    out.writeString(postDirectional);
    out.writeString(postcode);
    out.writeString(state);
    out.writeString(city);
    out.writeString(road);
    out.writeString(streetSuffix);
    out.writeString(location);
  }

  /**
   * Parcelable requires this static CREATOR. It rebuilds the object by reading the eleven strings
   * in write order.
   */
  public static final Creator<LocationAddress> CREATOR = new Creator<LocationAddress>() {
    public LocationAddress createFromParcel(Parcel in) {
      // order here has to match the order in which they are written in writeToParcel()
      return new LocationAddress(
        in.readString(),
        in.readString(),
        in.readString(),
        in.readString(),
        in.readString(),
        in.readString(),
        in.readString(),
        in.readString(),
        in.readString(),
        in.readString(),
        in.readString()
      );
    }
    public LocationAddress[] newArray(int size) {
      // Returns an array of the requested size, with every slot null.
      return new LocationAddress[size];
    }
  };
}
