/*
 * Builds SQL text for a local advice table keyed by ID with a remote id, title, content, date and
 * image. Callers create the table, insert rows, then read all of them or only those with an image.
 */
package com.lanmedex.btsfollowapp.Adapter.sql;

public class AdviceQueries {
    public static String createAdviceTable() {
        return "CREATE TABLE IF NOT EXISTS advice ( ID INTEGER PRIMARY KEY, RID TEXT, Title TEXT, Content TEXT, Date TEXT, IMG TEXT)";
    }

    public static String insertAdvice(String rid, String title, String date, String content, String img) {
        // A null argument is concatenated as the bare text null, so a missing img is stored as
        // 'null'.
        return "INSERT INTO advice (RID,Title,Date,Content,IMG) VALUES " + "('" + SqlText.escape(rid) + "','"
                + SqlText.escape(title) + "','" + SqlText.escape(date) + "','" + SqlText.escape(content) + "','"
                + SqlText.escape(img) + "');";
    }

    public static String selectAdviceWithImage() {
        // Skips rows whose IMG holds the text 'null', which is what insertAdvice stores for a null
        // img.
        return "SELECT * FROM advice WHERE IMG!= 'null';";
    }

    public static String selectAllAdvice() {
        return "SELECT * FROM advice ;";
    }

    public static String deleteAllAdvice() {
        return "DELETE FROM advice ;";
    }
}
