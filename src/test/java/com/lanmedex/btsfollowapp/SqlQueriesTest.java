/*
 * Checks that the Adapter.sql builders escape single quotes, using an in-memory SQLite database.
 * For ten tables it runs create, insert and select in that order, with every inserted value set to
 * one quote-filled string. It then expects a single row whose columns after the first all equal
 * that string. The answer row goes in through bound parameters, so there only the update and the
 * select by question are tested, through the flag the update sets.
 */
package com.lanmedex.btsfollowapp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmedex.btsfollowapp.Adapter.sql.AbsenceQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.AdviceQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.AnswerQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.ChatQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.LateQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.MarkQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.MassageQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.NewsQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.NoteQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.QuizQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.TestQueries;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SqlQueriesTest extends AppTestBase {

    // Every builder doubles a single quote, so a value holding quotes is stored and found as it was.
    @Test
    public void quotedValuesRoundTrip() {
        // An apostrophe inside a word plus a quoted word: an unescaped quote would close the SQL
        // literal early, giving a syntax error or a cut value.
        String v = "Sami's 'best' day";
        // The mark select filters by type v, so quoting inside a WHERE clause is covered as well
        // as in inserted values.
        String[][] cases = {
                {AbsenceQueries.createAbsenceTable(), AbsenceQueries.insertAbsence(v, v), AbsenceQueries.selectAllAbsence()},
                {AdviceQueries.createAdviceTable(), AdviceQueries.insertAdvice(v, v, v, v, v), AdviceQueries.selectAdviceWithImage()},
                {ChatQueries.createChatTable(), ChatQueries.insertChat(v, v, v), ChatQueries.selectAllChat()},
                {LateQueries.createLateTable(), LateQueries.insertLate(v, v), LateQueries.selectAllLate()},
                {MarkQueries.createMarkTable(), MarkQueries.insertMark(v, v, v, v, v), MarkQueries.selectMarkByType(v)},
                {MassageQueries.createMassageTable(), MassageQueries.insertMassage(v, v, v, v, v), MassageQueries.selectMassageWithImage()},
                {NewsQueries.createNewsTable(), NewsQueries.insertNews(v, v, v, v, v), NewsQueries.selectNewsWithImage()},
                {NoteQueries.createNoteTable(), NoteQueries.insertNote(v, v, v, v), NoteQueries.selectNoteWithImage()},
                {QuizQueries.createQuizTable(), QuizQueries.insertQuiz(v, v), QuizQueries.selectAllQuiz()},
                {TestQueries.createTestTable(), TestQueries.insertTest(v, v, v), TestQueries.selectAllTest()}};
        SQLiteDatabase db = SQLiteDatabase.create(null);
        for (String[] c : cases) {
            db.execSQL(c[0]);
            db.execSQL(c[1]);
            try (Cursor cursor = db.rawQuery(c[2], null)) {
                assertTrue(c[2], cursor.moveToFirst());
                // Starts at column 1, so the first column is never compared with v; the insert
                // statement serves as the failure message.
                for (int col = 1; col < cursor.getColumnCount(); col++) {
                    assertEquals(c[1], v, cursor.getString(col));
                }
                assertFalse(cursor.moveToNext());
            }
        }
        db.execSQL(AnswerQueries.createAnswerTable());
        db.execSQL("INSERT INTO answer (Content, A_ID, Q_ID, isAns) VALUES (?, ?, ?, '0')", new Object[]{v, v, v});
        db.execSQL(AnswerQueries.markAnswerSelected(v));
        try (Cursor cursor = db.rawQuery(AnswerQueries.selectAnswersByQuestion(v), null)) {
            assertTrue(cursor.moveToFirst());
            // Column 4 is expected to hold the flag; it reads "1" only if the update's quoted
            // value matched the row.
            assertEquals("1", cursor.getString(4));
        }
    }
}
