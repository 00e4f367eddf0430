/*
 * Builds SQL for a local mark table, where each row stores a remote id, name, mark, HMark and a
 * Type. Reads pick one type at a time, while deleteAllMark clears every type at once.
 */
package com.lanmedex.btsfollowapp.Adapter.sql;

public class MarkQueries {
    public static String createMarkTable() {
        return "CREATE TABLE IF NOT EXISTS mark ( ID INTEGER PRIMARY KEY, RID TEXT, Name TEXT, HMark TEXT, Mark TEXT, Type TEXT)";
    }

    public static String selectMarkByType(String type) {
        // Exact text match on Type, so a type passed as "Quiz" will not match rows stored as
        // "quiz".
        return "SELECT * FROM mark WHERE Type=" + "'" + SqlText.escape(type) + "';";
    }

    public static String insertMark(String rid, String name, String hMark, String mark, String type) {
        return "INSERT INTO mark (RID,Name,HMark,Mark,Type) VALUES " + "('" + SqlText.escape(rid) + "','"
                + SqlText.escape(name) + "','" + SqlText.escape(hMark) + "','" + SqlText.escape(mark) + "','"
                + SqlText.escape(type) + "');";
    }

    public static String deleteAllMark() {
        return "DELETE FROM mark ;";
    }
}
