/*
 * Robolectric tests open the content screens directly with the intent extras they read, then check
 * the views those screens fill. They cover ExamActivity's mark list from table mark,
 * ContentTextActivity's fields and Back navigation, and three ways ContentImageActivity gets its
 * picture. The image tests each vary one condition: a cached file with the server stopped, no file
 * with the server up, and no file while offline. image() builds the same intent for all three, so
 * the cached file name news/2024-10-02_601.jpg has to follow its date and id extras.
 */
package com.lanmedex.btsfollowapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.Activity.ContentImageActivity;
import com.lanmedex.btsfollowapp.Activity.ContentTextActivity;
import com.lanmedex.btsfollowapp.Activity.ExamActivity;
import com.lanmedex.btsfollowapp.Activity.StartActivity;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.sql.MarkQueries;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentTest extends AppTestBase {

    // ExamActivity lists the marks of its exam type from table mark, the child's mark as the mark.
    @Test
    public void examListsMarksOfItsType() {
        SQLiteDatabase db = makeTables();
        // The two rows with "201" should be listed for the intent's ID "201"; the History row with
        // "202" should be left out.
        db.execSQL(MarkQueries.insertMark("201", "Math", "100", "85", "201"));
        db.execSQL(MarkQueries.insertMark("201", "Science", "100", "90", "201"));
        db.execSQL(MarkQueries.insertMark("202", "History", "100", "78", "202"));
        // The handle is closed before the activity is built, leaving the database to the activity.
        db.close();
        Intent intent = new Intent(app, ExamActivity.class).putExtra("title", "Midterm exam").putExtra("ID", "201");
        Activity a = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        assertEquals("Midterm exam", ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView rv = a.findViewById(R.id.rv);
        // Two rows, because History's 202 is filtered out.
        assertEquals(2, rv.getChildCount());
        assertEquals("Math", text(rv, 0, R.id.item_title));
        assertEquals("Science", text(rv, 1, R.id.item_title));
        // 85 is the child's mark; the "100" passed beside it is not what item_mark shows.
        assertEquals("85", text(rv, 0, R.id.item_mark));
    }

    // ContentTextActivity shows date, title (also on the toolbar) and text; Back returns to StartActivity.
    @Test
    public void textItemShownAndBackGoesHome() {
        Intent intent = new Intent(app, ContentTextActivity.class).putExtra("date", "2024-10-03")
                .putExtra("title", "New library").putExtra("news", "The library opens next week.");
        Activity a = Robolectric.buildActivity(ContentTextActivity.class, intent).setup().get();
        assertEquals("2024-10-03", ((TextView) a.findViewById(R.id.textViewDate)).getText().toString());
        assertEquals("New library", ((TextView) a.findViewById(R.id.textViewFeed)).getText().toString());
        assertEquals("The library opens next week.", ((TextView) a.findViewById(R.id.textViewContent)).getText().toString());
        assertEquals("New library", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        // Back finishes the screen and starts StartActivity explicitly, which is why the next
        // started activity can be checked.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // The cached file is shown without the server; tapping it opens the zoom dialog whose save stores it in the gallery.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cachedImageShownZoomedAndSaved() throws Exception {
        // With the server stopped, the picture can only come from the cached file.
        server.stop();
        // Creates the news folder under files so the file below can be written into it.
        new File(app.getFilesDir(), "news").mkdir();
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "news/2024-10-02_601.jpg"))) {
            // A 40 by 30 bitmap filled with red; its width and centre pixel (20, 15) tell it apart
            // from any downloaded picture.
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity a = image();
        ImageView view = a.findViewById(R.id.img_view);
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(20, 15));
        view.performClick();
        // The click opens a dialog, which getLatestDialog picks up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((ImageView) dialog.findViewById(R.id.disImg)).getDrawable() instanceof BitmapDrawable);
        // Saving inserts into the gallery's external images URI and toasts save_img, both checked
        // below.
        dialog.findViewById(R.id.saveImg).performClick();
        assertEquals(app.getString(R.string.save_img), ShadowToast.getTextOfLatestToast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    // Without a cached file the image is downloaded from the server.
    @Test
    public void uncachedImageDownloaded() {
        // The server is up and there is no file, so the picture has to be downloaded; the wait
        // ends once a bitmap is set.
        ImageView view = image().findViewById(R.id.img_view);
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
    }

    // Offline without a cached file: no_net and nothing shown.
    @Test
    public void uncachedImageOfflineShowsNoNet() {
        // Offline with no cached file, so there is nothing to show.
        goOffline();
        ImageView view = image().findViewById(R.id.img_view);
        assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        assertNull(view.getDrawable());
    }

    /**
     * Builds the intent with id 601 and date 2024-10-02, the pair that names the cached file, and
     * img_url news1.png on the upload path. Type 1 is the value a tap on an image row passes, as
     * ListsTest checks.
     */
    private Activity image() {
        Intent intent = new Intent(app, ContentImageActivity.class).putExtra("id", "601").putExtra("date", "2024-10-02")
                .putExtra("title", "Sports day").putExtra("news", "Sports day is on Thursday.")
                .putExtra("img_url", ServerUrls.newsUploadUrl + "news1.png").putExtra("type", 1);
        return Robolectric.buildActivity(ContentImageActivity.class, intent).setup().get();
    }

    /**
     * Finds the view with the given ID inside the given row and returns its text.
     */
    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) ((ViewGroup) rv.getChildAt(row)).findViewById(id)).getText().toString();
    }
}
