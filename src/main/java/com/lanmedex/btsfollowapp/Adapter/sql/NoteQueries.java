/*
 * Builds SQL text for a local note table with remote id, title, date and image but no content
 * column. Callers create it, insert, read all or only rows with an image, or delete all.
 */
package com.lanmedex.btsfollowapp.Adapter.sql;

public class NoteQueries {
    public static String createNoteTable() {
        return "CREATE TABLE IF NOT EXISTS note ( ID INTEGER PRIMARY KEY , RID TEXT , Title TEXT , Date TEXT , IMG TEXT )";
    }

    public static String insertNote(String rid, String title, String date, String img) {
        // Four values map to RID, Title, Date and IMG in that order; a null img is written as
        // 'null'.
        return "INSERT INTO note ( RID,Title,Date,IMG)" +
                " VALUES " + "('" + SqlText.escape(rid) + "','" + SqlText.escape(title) + "','"
                + SqlText.escape(date) + "','" + SqlText.escape(img) + "');";
    }

    public static String selectNoteWithImage() {
        return "SELECT * FROM note WHERE IMG!= 'null';";
    }

    public static String selectAllNote() {
        return "SELECT * FROM note ;";
    }

    public static String deleteAllNote() {
        return "DELETE FROM note ;";
    }
}
