/*
 * Holds one KYC document entry with its data string, document id, file type, KYC type, height and
 * width, mapped to JSON by Gson through the SerializedName keys.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class KycPhotoModel {
    /**
     * data is kept as a String, so any binary content must already be encoded as text before it
     * reaches setData.
     */
    @SerializedName("data")
    private String data;
    @SerializedName("documentId")
    private String documentId;
    @SerializedName("fileType")
    private String fileType;
    /**
     * height and width are boxed Integers, so they stay null rather than 0 until set, and Gson
     * omits null values by default.
     */
    @SerializedName("height")
    private Integer height;
    @SerializedName("kycType")
    private String kycType;
    @SerializedName("width")
    private Integer width;
    

    public String getData() {
        return this.data;
    }

    public String getDocumentId() {
        return this.documentId;
    }

    public String getFileType() {
        return this.fileType;
    }

    public Integer getHeight() {
        return this.height;
    }

    public String getKycType() {
        return this.kycType;
    }

    public Integer getWidth() {
        return this.width;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setKycType(String kycType) {
        this.kycType = kycType;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
