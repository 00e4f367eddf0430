/*
 * Builds SQL text for a local late table of title and date rows, mirroring the absence table:
 * create, insert, read all, delete all.
 */
package com.lanmedex.btsfollowapp.Adapter.sql;

public class LateQueries {
    public static String createLateTable() {
        return "CREATE TABLE IF NOT EXISTS late ( ID INTEGER PRIMARY KEY, Title TEXT, Date TEXT)";
    }

    public static String insertLate(String title, String date) {
        // A null title or date is stored as the text 'null', since the null is concatenated.
        return "INSERT INTO late (Title,Date) VALUES " + "('" + SqlText.escape(title) + "','"
                + SqlText.escape(date) + "');";
    }

    public static String selectAllLate() {
        return "SELECT * FROM late ;";
    }

    public static String deleteAllLate() {
        return "DELETE FROM late ;";
    }
}
