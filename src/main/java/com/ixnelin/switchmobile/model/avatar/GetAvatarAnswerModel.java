/*
 * Describes one answer option in the avatar question flow: its id and text, the question it
 * belongs to, the next question, a language and a selected flag.
 */
package com.ixnelin.switchmobile.model.avatar;

import java.io.Serializable;

public class GetAvatarAnswerModel implements Serializable {

    private Integer id;
    private String answer;
    /**
     * question and nextQuestion are plain Integer values. Nothing in this type links them to
     * GetAvatarQuestionModel.questionId.
     */
    private Integer nextQuestion;
    private Integer question;
    private Integer language;
    /**
     * The explicit false equals the primitive default, so both constructors start unselected
     * unless told otherwise.
     */
    private boolean selected = false;

    public String getAnswer() {
        return answer;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLanguage() {
        return language;
    }

    public Integer getNextQuestion() {
        return nextQuestion;
    }

    public Integer getQuestion() {
        return question;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLanguage(Integer language) {
        this.language = language;
    }

    public void setNextQuestion(Integer nextQuestion) {
        this.nextQuestion = nextQuestion;
    }

    public void setQuestion(Integer question) {
        this.question = question;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The no-argument form leaves every boxed field null.
     */
    public GetAvatarAnswerModel() {
    }

    /**
     * The all-fields form takes its arguments in the order id, answer, nextQuestion, question,
     * language, selected. That is not the getter order, so take care with the two adjacent Integer
     * arguments.
     */
    public GetAvatarAnswerModel(Integer id, String answer, Integer nextQuestion, Integer question, Integer language, boolean selected) {
        this.id = id;
        this.answer = answer;
        this.nextQuestion = nextQuestion;
        this.question = question;
        this.language = language;
        this.selected = selected;
    }
}
