/*
 * Groups one FAQ category name with its list of QuestionAnswerModel entries. Both the constructor
 * and setQaDto store the list reference as given, so later edits to that list show through.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;
import java.util.List;

public class FAQModel implements Serializable {
    private String category;
    private List<QuestionAnswerModel> qaDto;

    public FAQModel() {

    }

    public String getCategory() {
        return this.category;
    }

    public List<QuestionAnswerModel> getQaDto() {
        return this.qaDto;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setQaDto(List<QuestionAnswerModel> qaDto) {
        this.qaDto = qaDto;
    }

    public FAQModel(String category, List<QuestionAnswerModel> qaDto) {
        this.category = category;
        this.qaDto = qaDto;
    }
}
