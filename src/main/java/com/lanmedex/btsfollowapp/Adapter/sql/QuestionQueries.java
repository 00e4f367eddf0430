/*
 * Supplies only the statement that creates the local question table if it is absent.
 */
package com.lanmedex.btsfollowapp.Adapter.sql;

public class QuestionQueries {
    public static String createQuestionTable() {
        return "CREATE TABLE IF NOT EXISTS question ( ID INTEGER PRIMARY KEY, QID TEXT, Title TEXT, Date TEXT)";
    }
}
