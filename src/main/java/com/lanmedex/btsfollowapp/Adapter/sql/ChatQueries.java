/*
 * Builds SQL text for a local chat table storing message text, date and user. Callers create it,
 * append rows, read all rows or delete all rows.
 */
package com.lanmedex.btsfollowapp.Adapter.sql;

public class ChatQueries {
    public static String createChatTable() {
        return "CREATE TABLE IF NOT EXISTS chat ( ID INTEGER PRIMARY KEY, ChatText TEXT, Date TEXT, user TEXT)";
    }

    public static String insertChat(String chatText, String date, String user) {
        // ID is omitted so SQLite numbers each new row; quotes in chat text are doubled first.
        return "INSERT INTO chat (ChatText,Date,user) VALUES " + "('" + SqlText.escape(chatText) + "','"
                + SqlText.escape(date) + "','" + SqlText.escape(user) + "');";
    }

    public static String selectAllChat() {
        return "SELECT * FROM chat ;";
    }

    public static String deleteAllChat() {
        return "DELETE FROM chat ;";
    }
}
