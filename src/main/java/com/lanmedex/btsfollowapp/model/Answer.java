/*
 * Holds one poll answer's id, text and vote count as strings, plus a flag that the answer list
 * sets when the user picks the answer.
 */
package com.lanmedex.btsfollowapp.model;

/**
 * One answer of a poll question.
 */
public class Answer {
    private String answerId, answerText, voteCount;
    /**
     * Starts false; AnswerAdapter makes it true for one answer at a time.
     */
    private boolean selected;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
