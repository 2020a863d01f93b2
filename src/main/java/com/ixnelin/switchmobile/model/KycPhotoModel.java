package com.ixnelin.switchmobile.model;

import com.google.gson.r.c_2;

/**
 * Setters store values as given, with no validation. height and width are boxed Integers, null
 * when unset, so unboxing them unchecked throws NullPointerException.
 */
public class KycPhotoModel {
    @c_2("data")
    private String data;
    @c_2("documentId")
    private String documentId;
    @c_2("fileType")
    private String fileType;
    @c_2("height")
    private Integer height;
    @c_2("kycType")
    private String kycType;
    @c_2("width")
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
