/*
 * Builds SQL text for a local news table with remote id, title, content, date and image. Callers
 * create, insert, read all or only rows with an image, or delete all.
 */
package com.lanmedex.btsfollowapp.Adapter.sql;

public class NewsQueries {
    public static String createNewsTable() {
        return "CREATE TABLE IF NOT EXISTS news ( ID INTEGER PRIMARY KEY , RID TEXT , Title TEXT , Content TEXT , Date TEXT , IMG TEXT )";
    }

    public static String insertNews(String rid, String title, String date, String content, String img) {
        // Each value has its single quotes doubled; a null one is concatenated as the bare text
        // null, so a missing img is stored as 'null'.
        return "INSERT INTO news ( RID,Title,Date,Content,IMG)" +
                " VALUES " + "('" + SqlText.escape(rid) + "','" + SqlText.escape(title) + "','"
                + SqlText.escape(date) + "','" + SqlText.escape(content) + "','" + SqlText.escape(img) + "');";
    }

    public static String selectAllNews() {
        return "SELECT * FROM news ;";
    }

    public static String selectNewsWithImage() {
        // The 'null' test matches how insertNews stores a missing image, so only rows given a real
        // img value come back.
        return "SELECT * FROM news WHERE IMG!= 'null';";
    }

    public static String deleteAllNews() {
        return "DELETE FROM news ;";
    }
}
