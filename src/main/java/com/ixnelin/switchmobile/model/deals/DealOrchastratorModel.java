/*
 * Describes one deal and moves it between Android components as a Parcelable: name and id,
 * validity strings, discount, point and ruby prices, images, messages, stock and order limits,
 * flags, voucher code, an lmsid and a partner name. writeToParcel flattens the fields in a fixed
 * sequence, and the protected Parcel constructor reads them back in exactly that sequence. Adding,
 * removing or reordering a field therefore means changing both methods together. Nullable numbers
 * travel as a presence byte followed by the value, and nullable Booleans travel as a single byte
 * with three states.
 */
package com.ixnelin.switchmobile.model.deals;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DealOrchastratorModel implements Parcelable {
    private String dealName;
    private String dealId;
    private String validFrom;
    private String validTo;
    /**
     * Boxed so that a missing value can be told apart from zero; the parcel code keeps that
     * difference with a presence byte.
     */
    private Integer discount;
    private Integer points;
    private Integer ruby;
    private List<ImageModel> imageList;
    private List<MessageModel> messages;
    private Boolean favourite;
    private Boolean special;
    private Integer quantity;
    private Integer partner;
    private Integer maxOrder;
    private Boolean hasExpired;
    private String voucherCode;
    private Long lmsid;
    private String partnerName;


    /**
     * createFromParcel hands the parcel to the protected constructor; newArray allocates an empty
     * array of the requested size.
     */
    public static final Creator<DealOrchastratorModel> CREATOR = new Creator<DealOrchastratorModel>() {
        @Override
        public DealOrchastratorModel createFromParcel(Parcel in) {
            return new DealOrchastratorModel(in);
        }

        @Override
        public DealOrchastratorModel[] newArray(int size) {
            return new DealOrchastratorModel[size];
        }
    };

    /**
     * Leaves every field null, for callers that fill the object through its setters.
     */
    public DealOrchastratorModel() {
    }

    public static Creator<DealOrchastratorModel> getCREATOR() {
        return CREATOR;
    }

    public String getDealId() {
        return dealId;
    }

    public String getDealName() {
        return dealName;
    }

    public Integer getDiscount() {
        return discount;
    }

    public Boolean getFavourite() {
        return favourite;
    }

    public Boolean getHasExpired() {
        return hasExpired;
    }

    public List<ImageModel> getImageList() {
        return imageList;
    }

    public Long getLmsid() {
        return lmsid;
    }

    public Integer getMaxOrder() {
        return maxOrder;
    }

    public List<MessageModel> getMessages() {
        return messages;
    }

    public Integer getPartner() {
        return partner;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Integer getRuby() {
        return ruby;
    }

    public Boolean getSpecial() {
        return special;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public void setFavourite(Boolean favourite) {
        this.favourite = favourite;
    }

    public void setHasExpired(Boolean hasExpired) {
        this.hasExpired = hasExpired;
    }

    public void setImageList(List<ImageModel> imageList) {
        this.imageList = imageList;
    }

    public void setLmsid(Long lmsid) {
        this.lmsid = lmsid;
    }

    public void setMaxOrder(Integer maxOrder) {
        this.maxOrder = maxOrder;
    }

    public void setMessages(List<MessageModel> messages) {
        this.messages = messages;
    }

    public void setPartner(Integer partner) {
        this.partner = partner;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setRuby(Integer ruby) {
        this.ruby = ruby;
    }

    public void setSpecial(Boolean special) {
        this.special = special;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dealName);
        dest.writeString(this.dealId);
        dest.writeString(this.validFrom);
        dest.writeString(this.validTo);
        // Writes 0 alone for null, or 1 followed by the int; a discount of 15 becomes the byte 1
        // and then the int 15, and the reader checks the byte before deciding whether to read an
        // int.
        if (discount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(discount);
        }if (points == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(points);
        }if (ruby == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ruby);
        }
        // Each list is written as a count followed by its elements, or as a marker for a null
        // list, so createTypedArrayList on the reading side restores a null list as null.
        dest.writeTypedList(imageList);
        dest.writeTypedList(messages);
        // 0 stands for null, 1 for true and 2 for false; a favourite of false is written as 2 and
        // read back as false.
        dest.writeByte(this.favourite == null ? (byte) 0 : this.favourite ? (byte) 1 : (byte) 2);
        dest.writeByte(this.special == null ? (byte) 0 : this.special ? (byte) 1 : (byte) 2);
        if (quantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(quantity);
        }
        if (partner == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(partner);
        }
        if (maxOrder == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(maxOrder);
        }
        // Uses the same three-state byte as favourite and special.
        dest.writeByte(hasExpired == null ? (byte) 0 : hasExpired ? (byte) 1 : (byte) 2);
        dest.writeString(this.voucherCode);
        if (lmsid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // lmsid is a Long, so its value goes through writeLong and must be read back with
            // readLong.
            dest.writeLong(lmsid);
        }
        // partnerName is the last field written and must stay the last field read.
        dest.writeString(this.partnerName);
    }


    /**
     * Fills every field except partnerName, which is not a parameter and stays null until
     * setPartnerName is called; the image parameter becomes imageList.
     */
    public DealOrchastratorModel(String dealName, String dealId, String validFrom, String validTo, Integer discount, Integer points, Integer ruby, List<ImageModel> image, List<MessageModel> messages, Boolean favourite, Boolean special, Integer quantity, Integer partner, Integer maxOrder, Boolean hasExpired, String voucherCode, Long lmsid) {
        this.dealName = dealName;
        this.dealId = dealId;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.discount = discount;
        this.points = points;
        this.ruby = ruby;
        this.imageList = image;
        this.messages = messages;
        this.favourite = favourite;
        this.special = special;
        this.quantity = quantity;
        this.partner = partner;
        this.maxOrder = maxOrder;
        this.hasExpired = hasExpired;
        this.voucherCode = voucherCode;
        this.lmsid = lmsid;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any mismatch shifts every later read
     * onto the wrong data.
     */
    protected DealOrchastratorModel(Parcel in) {
        this.dealName = in.readString();
        this.dealId = in.readString();
        this.validFrom = in.readString();
        this.validTo = in.readString();
        // A 0 byte means the writer had null and no int follows; any other byte means an int
        // follows.
        if (in.readByte() == 0) {
            discount = null;
        } else {
            discount = in.readInt();
        }
        if (in.readByte() == 0) {
            points = null;
        } else {
            points = in.readInt();
        }
        if (in.readByte() == 0) {
            ruby = null;
        } else {
            ruby = in.readInt();
        }
        // Rebuilds the lists through the element creators, so ImageModel and MessageModel must be
        // Parcelable with a CREATOR.
        this.imageList = in.createTypedArrayList(ImageModel.CREATOR);
        this.messages = in.createTypedArrayList(MessageModel.CREATOR);
        byte favourite = in.readByte();
        // Any byte other than 0 or 1, including 2, yields false.
        this.favourite = favourite == 0 ? null : favourite == 1;
        byte special = in.readByte();
        this.special = special == 0 ? null : special == 1;
        if (in.readByte() == 0) {
            quantity = null;
        } else {
            quantity = in.readInt();
        }
        if (in.readByte() == 0) {
            partner = null;
        } else {
            partner = in.readInt();
        }
        if (in.readByte() == 0) {
            maxOrder = null;
        } else {
            maxOrder = in.readInt();
        }
        byte hasExpired = in.readByte();
        this.hasExpired = hasExpired == 0 ? null : hasExpired == 1;
        this.voucherCode = in.readString();
        if (in.readByte() == 0) {
            lmsid = null;
        } else {
            lmsid = in.readLong();
        }
        // Read last, matching the final writeString in writeToParcel.
        this.partnerName = in.readString();
    }
}
