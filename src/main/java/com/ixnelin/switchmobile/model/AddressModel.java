/*
 * Holds one address record, with name, mobile number, coordinates and ids, mapped from JSON keys
 * by Gson's SerializedName and passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor work as a pair: they must write and read the same fields in the same
 * order, with a one-byte presence flag before each nullable Long or Double. The platform rebuilds
 * instances from a parcel through CREATOR.
 */
package com.ixnelin.switchmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AddressModel implements Parcelable {

  /**
   * The platform looks up this static field by name to unparcel instances, so it must stay public,
   * static and named CREATOR.
   */
  public static final Creator<AddressModel> CREATOR =
      new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
          return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
          return new AddressModel[size];
        }
      };

  @SerializedName("addressType")
  private String addressType;

  @SerializedName("city")
  private String city;

  @SerializedName("detailCityInfo")
  private String detailCityInfo;

  @SerializedName("detailAddress")
  private String detailAddress;

  @SerializedName("id")
  private Long id;

  @SerializedName("latitude")
  private Double latitude;

  @SerializedName("locality")
  private String locality;

  @SerializedName("longitude")
  private Double longitude;

  @SerializedName("mobileNo")
  private String mobileNo;

  @SerializedName("name")
  private String name;

  /**
   * Primitive int, so an address built without a pin holds 0.
   */
  @SerializedName("pin")
  private int pin;

  @SerializedName("street")
  private String street;

  @SerializedName("transactionId")
  private int transactionId;

  @SerializedName("userId")
  private String userId;

  public AddressModel() {}

  /**
   * Reads fields in exactly the order writeToParcel writes them; moving one read shifts every
   * later value onto the wrong field.
   */
  protected AddressModel(Parcel in) {
    addressType = in.readString();
    city = in.readString();
    detailCityInfo = in.readString();
    detailAddress = in.readString();
    // A 0 flag byte means id was null and no long follows; any other byte means a long follows.
    // For example, a null id writes byte 0 only, and id 42 writes byte 1 then 42.
    if(in.readByte() == 0){
      id = null;
    } else {
      id = in.readLong();
    }
    locality = in.readString();
    mobileNo = in.readString();
    name = in.readString();
    pin = in.readInt();
    street = in.readString();
    transactionId = in.readInt();
    userId = in.readString();
    if(in.readByte() == 0){
      longitude = null;
    } else {
      longitude = in.readDouble();
    }
    // Latitude comes after longitude here, matching the write side, even though the fields are
    // declared the other way round.
    if(in.readByte() == 0){
      latitude = null;
    }else {
      latitude = in.readDouble();
    }
  }

  public String getAddressType() {
    return addressType;
  }

  public void setAddressType(String value) {
    this.addressType = value;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String value) {
    this.city = value;
  }

  public String getDetailAddress() {
    return detailAddress;
  }

  public void setDetailAddress(String value) {
    this.detailAddress = value;
  }

  public String getDetailCityInfo() {
    return detailCityInfo;
  }

  public void setDetailCityInfo(String value) {
    this.detailCityInfo = value;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long value) {
    this.id = value;
  }

  public Double getLatitude() {
    return latitude;
  }

  public void setLatitude(Double value) {
    this.latitude = value;
  }

  public String getLocality() {
    return locality;
  }

  public void setLocality(String value) {
    this.locality = value;
  }

  public Double getLongitude() {
    return longitude;
  }

  public void setLongitude(Double value) {
    this.longitude = value;
  }

  public String getMobileNo() {
    return mobileNo;
  }

  public void setMobileNo(String value) {
    this.mobileNo = value;
  }

  public String getName() {
    return name;
  }

  public void setName(String value) {
    this.name = value;
  }

  /**
   * Boxes the primitive pin, so this never returns null.
   */
  public Integer getPin() {
    return pin;
  }

  /**
   * Unboxes the argument, so passing null throws NullPointerException.
   */
  public void setPin(Integer value) {
    this.pin = value;
  }

  public String getStreet() {
    return street;
  }

  public void setStreet(String value) {
    this.street = value;
  }

  public int getTransactionId() {
    return transactionId;
  }

  public void setTransactionId(int value) {
    this.transactionId = value;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String value) {
    this.userId = value;
  }

  public static Creator<AddressModel> getCREATOR() {
    return CREATOR;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(addressType);
    parcel.writeString(city);
    parcel.writeString(detailCityInfo);
    parcel.writeString(detailAddress);
    if(id == null){
      parcel.writeByte((byte) 0);
    }else{
      parcel.writeByte((byte) 1);
      parcel.writeLong(id);
    }
    parcel.writeString(locality);
    parcel.writeString(mobileNo);
    parcel.writeString(name);
    parcel.writeInt(pin);
    parcel.writeString(street);
    parcel.writeInt(transactionId);
    parcel.writeString(userId);
    if(longitude == null){
      parcel.writeByte((byte) 0);
    }else {
      parcel.writeByte((byte) 1);
      parcel.writeDouble(longitude);
    }
    if(latitude == null){
      parcel.writeByte((byte) 0);
    } else {
      parcel.writeByte((byte) 1);
      parcel.writeDouble(latitude);
    }
  }

  /**
   * Sets eleven of the fourteen fields; detailCityInfo, latitude and longitude stay null, so an
   * address built here parcels with both coordinate flags at 0.
   */
  public AddressModel(
      String addressType,
      String city,
      String detailAddress,
      Long id,
      String locality,
      String mobileNo,
      String name,
      Integer pin,
      String street,
      int transactionId,
      String userId) {
    this.addressType = addressType;
    this.city = city;
    this.detailAddress = detailAddress;
    this.id = id;
    this.locality = locality;
    this.mobileNo = mobileNo;
    this.name = name;
    // Unboxes pin, so a null pin throws NullPointerException here.
    this.pin = pin;
    this.street = street;
    this.transactionId = transactionId;
    this.userId = userId;
  }

  /**
   * Primitive overload of setPin(Integer); a call with an int argument picks this one without
   * boxing.
   */
  public void setPin(int pin) {
    this.pin = pin;
  }
}
