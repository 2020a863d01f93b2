/*
 * Holds a question's id and text together with a list of answer strings. It is Serializable, so
 * instances can pass through Java serialization.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;
import java.util.List;

public class QuestionAnswerModel implements Serializable {
    private Integer questionId;
    /**
     * The constructor and setAnswer store the caller's list itself, so later changes to that list
     * show through getAnswer.
     */
    private List<String> answer;

    public List<String> getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    /**
     * Declared after the accessors; it is null after the no-arg constructor.
     */
    private String question;

    public QuestionAnswerModel() {
    }



    /**
     * Leaves questionId null, since this constructor takes no id.
     */
    public QuestionAnswerModel(String question, List<String> answer) {
        this.question = question;
        this.answer = answer;
    }
}
