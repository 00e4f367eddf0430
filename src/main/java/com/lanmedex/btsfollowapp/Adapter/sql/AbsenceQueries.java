/*
 * Builds SQL text for a local absence table of title and date rows; callers run the create
 * statement first, then insert, read all or delete all.
 */
package com.lanmedex.btsfollowapp.Adapter.sql;

public class AbsenceQueries {
    public static String createAbsenceTable() {
        return "CREATE TABLE IF NOT EXISTS absence ( ID INTEGER PRIMARY KEY, Title TEXT, Date TEXT)";
    }

    public static String insertAbsence(String title, String date) {
        // ID is left out, so SQLite assigns it; a title such as O'Hara becomes 'O''Hara'.
        return "INSERT INTO absence (Title,Date) VALUES " + "('" + SqlText.escape(title) + "','"
                + SqlText.escape(date) + "');";
    }

    public static String selectAllAbsence() {
        return "SELECT * FROM absence ;";
    }

    public static String deleteAllAbsence() {
        return "DELETE FROM absence ;";
    }
}
