/*
 * Describes one avatar question page: question id, header and body text, image and gender codes, a
 * last-question flag, a page count, a language and its GetAvatarAnswerModel options.
 */
package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;
import java.util.List;

public class GetAvatarQuestionModel implements Serializable {

    private Integer questionId;
    private String header;
    private String body;
    /**
     * The image is stored as an Integer, not as an address string, unlike the image fields in the
     * accessory models.
     */
    private Integer image;
    private Integer gender;
    /**
     * This is a boxed Boolean that reads null until set, so a flow that stops on it should treat
     * null explicitly.
     */
    private Boolean lastQuestion;
    private Integer pageCount;
    private Integer language;
    /**
     * The list is held by reference, with no copy, so edits to an answer's selected flag made
     * through this list change the shared objects.
     */
    private List<GetAvatarAnswerModel> answers;

    public List<GetAvatarAnswerModel> getAnswers() {
        return answers;
    }

    public String getBody() {
        return body;
    }

    public Integer getGender() {
        return gender;
    }

    public String getHeader() {
        return header;
    }

    public Integer getImage() {
        return image;
    }

    public Integer getLanguage() {
        return language;
    }

    public Boolean getLastQuestion() {
        return lastQuestion;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setAnswers(List<GetAvatarAnswerModel> answers) {
        this.answers = answers;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setImage(Integer image) {
        this.image = image;
    }

    public void setLanguage(Integer language) {
        this.language = language;
    }

    public void setLastQuestion(Boolean lastQuestion) {
        this.lastQuestion = lastQuestion;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    /**
     * The no-argument form leaves every field null.
     */
    public GetAvatarQuestionModel() {
    }

    /**
     * The arguments must come in field order. There are five Integer arguments, so swapping any
     * two of them still compiles.
     */
    public GetAvatarQuestionModel(Integer questionId, String header, String body, Integer image, Integer gender, Boolean lastQuestion, Integer pageCount, Integer language, List<GetAvatarAnswerModel> answers) {
        this.questionId = questionId;
        this.header = header;
        this.body = body;
        this.image = image;
        this.gender = gender;
        this.lastQuestion = lastQuestion;
        this.pageCount = pageCount;
        this.language = language;
        this.answers = answers;
    }
}
