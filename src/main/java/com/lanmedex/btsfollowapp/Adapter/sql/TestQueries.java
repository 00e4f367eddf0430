/*
 * Builds SQL text for a local test table holding a remote id, title and date per row: create,
 * insert, read all, delete all.
 */
package com.lanmedex.btsfollowapp.Adapter.sql;

public class TestQueries {
    public static String createTestTable() {
        return "CREATE TABLE IF NOT EXISTS test ( ID INTEGER PRIMARY KEY, RID TEXT, Title TEXT, Date TEXT)";
    }

    public static String insertTest(String rid, String title, String date) {
        // Values map to RID, Title and Date in argument order; a null is stored as the text
        // 'null'.
        return "INSERT INTO test (RID,Title,Date) VALUES " + "('" + SqlText.escape(rid) + "','"
                + SqlText.escape(title) + "','" + SqlText.escape(date) + "');";
    }

    public static String selectAllTest() {
        return "SELECT * FROM test ;";
    }

    public static String deleteAllTest() {
        return "DELETE FROM test ;";
    }
}
