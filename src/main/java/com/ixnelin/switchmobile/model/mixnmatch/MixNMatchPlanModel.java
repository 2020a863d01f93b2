/*
 * Groups the plan catalogue into one AllPlanDto and a list of CategoryPlanDto entries, held as
 * plain fields with getters and setters; both stay null until set.
 */
package com.ixnelin.switchmobile.model.mixnmatch;

import java.util.List;

public class MixNMatchPlanModel {
    private AllPlanDto allPlanDto;
    private List<CategoryPlanDto> categoryPlanDto;

    public AllPlanDto getAllPlanDto() {
        return allPlanDto;
    }

    public List<CategoryPlanDto> getCategoryPlanDto() {
        return categoryPlanDto;
    }

    public void setAllPlanDto(AllPlanDto allPlanDto) {
        this.allPlanDto = allPlanDto;
    }

    public void setCategoryPlanDto(List<CategoryPlanDto> categoryPlanDto) {
        this.categoryPlanDto = categoryPlanDto;
    }
}
