/*
 * Builds SQL for a local answer table, where each row links an answer id to a question id with an
 * isAns flag.
 */
package com.lanmedex.btsfollowapp.Adapter.sql;

public class AnswerQueries {
    public static String createAnswerTable() {
        return "CREATE TABLE IF NOT EXISTS answer ( ID INTEGER PRIMARY KEY, Content TEXT, A_ID TEXT, Q_ID TEXT, isAns TEXT)";
    }

    public static String selectAnswersByQuestion(String q_id) {
        return "SELECT * FROM answer WHERE Q_ID = '" + SqlText.escape(q_id) + "';";
    }

    public static String markAnswerSelected(String ansID) {
        // Sets isAns to '1' on every row sharing that A_ID; other rows keep their value.
        return "UPDATE answer SET isAns = '1' WHERE A_ID = '" + SqlText.escape(ansID) + "' ;";
    }
}
