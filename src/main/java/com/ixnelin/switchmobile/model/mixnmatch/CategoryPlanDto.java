/*
 * Serializable plan category: a name, a numeric type, an image URL, two flags, and separate data,
 * call and extra plan lists. The m-prefixed fields are mapped to unprefixed JSON keys through
 * @SerializedName.
 */
package com.ixnelin.switchmobile.model.mixnmatch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryPlanDto implements Serializable {

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Long getType() {
        return mType;
    }

    public void setType(Long type) {
        mType = type;
    }

    public List<PlanDto> getDataPlanDto() {
        return mDataPlanDto;
    }

    public void setDataPlanDto(List<PlanDto> dataPlanDto) {
        mDataPlanDto = dataPlanDto;
    }

    public List<PlanDto> getCallPlanDto() {
        return mCallPlanDto;
    }

    public void setCallPlanDto(List<PlanDto> callPlanDto) {
        mCallPlanDto = callPlanDto;
    }

    public List<PlanDto> getExtraPlanDto() {
        return mExtraPlanDto;
    }

    public void setExtraPlanDto(List<PlanDto> extraPlanDto) {
        mExtraPlanDto = extraPlanDto;
    }

    @SerializedName("name")
    private String mName;
    @SerializedName("type")
    private Long mType;
    @SerializedName("dataPlanDto")
    private List<PlanDto> mDataPlanDto;
    @SerializedName("callPlanDto")
    private List<PlanDto> mCallPlanDto;
    @SerializedName("extraPlanDto")
    private List<PlanDto> mExtraPlanDto;
    /**
     * The boxed flag can be null, unlike defaultFlag below, which is primitive and reads false
     * when unset or absent from the JSON.
     */
    @SerializedName("flag")
    private Boolean mFlag;

    public Boolean getFlag() {
        return mFlag;
    }

    public void setFlag(Boolean flag) {
        mFlag = flag;
    }

    @SerializedName("defaultFlag")
    private boolean defaultFlag;

    public boolean isDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @SerializedName("imageUrl")
    private String imageUrl;

}
