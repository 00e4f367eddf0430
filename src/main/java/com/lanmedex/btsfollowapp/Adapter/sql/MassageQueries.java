/*
 * Builds SQL text for a local massage table with remote id, title, content, date and image.
 * Callers create the table, insert rows, then read every row or only those with an image, and can
 * clear it all.
 */
package com.lanmedex.btsfollowapp.Adapter.sql;

public class MassageQueries {
    public static String createMassageTable() {
        return "CREATE TABLE IF NOT EXISTS massage ( ID INTEGER PRIMARY KEY , RID TEXT , " +
                "Title TEXT , Content TEXT , Date TEXT , IMG TEXT )";
    }

    public static String insertMassage(String rid, String title, String date, String content, String img) {
        // Arguments arrive as rid, title, date, content, img and are written in that column order;
        // a null img becomes the text 'null'.
        return "INSERT INTO massage ( RID,Title,Date,Content,IMG)" +
                " VALUES " + "('" + SqlText.escape(rid) + "','" + SqlText.escape(title) + "','"
                + SqlText.escape(date) + "','" + SqlText.escape(content) + "','" + SqlText.escape(img) + "');";
    }

    public static String selectAllMassage() {
        return "SELECT * FROM massage ;";
    }

    public static String selectMassageWithImage() {
        // Excludes rows whose IMG is the text 'null', matching what insertMassage stores for a
        // null img.
        return "SELECT * FROM massage WHERE IMG!= 'null';";
    }

    public static String deleteAllMassage() {
        return "DELETE FROM massage ;";
    }
}
