/*
 * Holds the subject title, mark and date of one exam result, all as strings that the mark list
 * shows unchanged.
 */
package com.lanmedex.btsfollowapp.model;

/**
 * One mark of an exam.
 */
public class ExamItem {
    private String title, mark, date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
