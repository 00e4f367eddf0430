/*
 * Builds SQL text for a local quiz table of title and date rows: create, insert, read all, delete
 * all.
 */
package com.lanmedex.btsfollowapp.Adapter.sql;

public class QuizQueries {
    public static String createQuizTable() {
        return "CREATE TABLE IF NOT EXISTS quiz ( ID INTEGER PRIMARY KEY, Title TEXT, Date TEXT)";
    }

    public static String insertQuiz(String title, String date) {
        // ID is left out so SQLite assigns it, and quotes in title or date are doubled.
        return "INSERT INTO quiz (Title,Date) VALUES " + "('" + SqlText.escape(title) + "','"
                + SqlText.escape(date) + "');";
    }

    public static String selectAllQuiz() {
        return "SELECT * FROM quiz ;";
    }

    public static String deleteAllQuiz() {
        return "DELETE FROM quiz ;";
    }
}
