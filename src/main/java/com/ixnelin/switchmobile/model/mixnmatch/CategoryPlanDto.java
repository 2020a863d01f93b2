package com.ixnelin.switchmobile.model.mixnmatch;

import com.google.gson.r.c_2;

import java.io.Serializable;
import java.util.List;

public class CategoryPlanDto implements Serializable {

    /**
     * The three plan lists and the name are null until set.
     */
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

    @c_2("name")
    private String mName;
    @c_2("type")
    private Long mType;
    @c_2("dataPlanDto")
    private List<PlanDto> mDataPlanDto;
    @c_2("callPlanDto")
    private List<PlanDto> mCallPlanDto;
    @c_2("extraPlanDto")
    private List<PlanDto> mExtraPlanDto;
    /**
     * flag is a Boolean and may be null, while defaultFlag below is a primitive that reads false
     * when absent.
     */
    @c_2("flag")
    private Boolean mFlag;

    public Boolean getFlag() {
        return mFlag;
    }

    public void setFlag(Boolean flag) {
        mFlag = flag;
    }

    @c_2("defaultFlag")
    private boolean defaultFlag;

    /**
     * An unset value also reads false, so a missing defaultFlag cannot be told apart from an
     * explicit false.
     */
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

    @c_2("imageUrl")
    private String imageUrl;

}
