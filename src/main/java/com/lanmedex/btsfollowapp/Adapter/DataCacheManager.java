/*
 * Keeps the local cache: it creates the SQLite tables, creates per-type image folders in internal
 * storage, downloads item images into them and deletes them again. Downloads and deletes both name
 * a file "<key>_<id>.jpg" inside the folder for the type: 1 is news, 2 advice, 3 massage, 4 note.
 * createDirectories has to have run before downloads, or writing into a missing folder fails
 * silently. Deletes run on their own threads and lock this instance while they use the shared
 * query, cursor and path fields, then close the shared database.
 */
package com.lanmedex.btsfollowapp.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.Adapter.sql.AbsenceQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.AdviceQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.AnswerQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.ChatQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.LateQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.MarkQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.MassageQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.NewsQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.NoteQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.QuestionQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.QuizQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.TestQueries;
import com.lanmedex.btsfollowapp.model.NewsItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataCacheManager {
    Thread downloadThread, deleteThread;
    String query;
    Cursor cursor;
    ArrayList<String> imagePaths;
    UserPrefs store;
    Context context;
    NetworkChecker localDataStore;
    SQLiteDatabase database;

    public DataCacheManager() {

    }

    /**
     * Opens or creates std_mng.db in private mode; this handle is reused and reopened by
     * openDatabaseIfClosed.
     */
    public DataCacheManager(Context context) {
        this.context = context;
        database = this.context.openOrCreateDatabase("std_mng.db", this.context.MODE_PRIVATE, null);
        localDataStore = new NetworkChecker(this.context);
        this.store = new UserPrefs(this.context);
        this.downloadThread = new Thread();
        this.deleteThread = new Thread();
    }

    private void openDatabaseIfClosed() {
        if (!database.isOpen()) {
            database = context.openOrCreateDatabase("std_mng.db", context.MODE_PRIVATE, null);
        }
    }

    private void closeDatabase() {
        if (database.isOpen()) {
            database.close();
        }
    }

    /**
     * Creates the four type folders under the app's files directory. A failed mkdir is ignored, so
     * a later write into that folder throws, and the download code swallows that error.
     */
    public void createDirectories() {
        File newsFolder = new File(this.context.getFilesDir().getPath() + "/news/");
        File adviceFolder = new File(this.context.getFilesDir().getPath() + "/advice/");
        File massageFolder = new File(this.context.getFilesDir().getPath() + "/massage/");
        File noteFolder = new File(this.context.getFilesDir().getPath() + "/note/");
        if (!adviceFolder.exists()) {
            boolean wasSuccessful = adviceFolder.mkdir();
            if (wasSuccessful) {
            }
        }
        if (!newsFolder.exists()) {
            boolean wasSuccessful = newsFolder.mkdir();
            if (wasSuccessful) {
            }
        }
        if (!massageFolder.exists()) {
            boolean wasSuccessful = massageFolder.mkdir();
            if (wasSuccessful) {
            }
        }
        if (!noteFolder.exists()) {
            boolean wasSuccessful = noteFolder.mkdir();
            if (wasSuccessful) {
            }
        }
    }

    /**
     * The query must return the id in column 1 and the key in column 4. For example, type 1 with
     * key "a" and id "7" deletes files/news/a_7.jpg. A type outside 1 to 4 leaves the folder part
     * empty, so the path points straight into the files directory.
     */
    public void deleteCachedFiles(final String query, final int type) {
        try {
            deleteThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The lock keeps two deletes from overwriting each other's query, cursor and
                    // imagePaths fields.
                    synchronized (DataCacheManager.this) {
                        String directory = "";
                        if (type == 1) {
                            directory = "/news/";
                        } else if (type == 2) {
                            directory = "/advice/";
                        } else if (type == 3) {
                            directory = "/massage/";
                        } else if (type == 4) {
                            directory = "/note/";
                        }
                        DataCacheManager.this.query = query;
                        DataCacheManager.this.openDatabaseIfClosed();
                        cursor = database.rawQuery(DataCacheManager.this.query, null);
                        imagePaths = new ArrayList<String>();
                        if (cursor.moveToFirst()) {
                            do {
                                // Builds the path in the same form that downloadImages writes, so
                                // each row finds its downloaded image.
                                imagePaths.add(context.getFilesDir().getPath() + directory + cursor.getString(4) + "_" + cursor.getString(1) + ".jpg");
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                        for (int i = 0; i < imagePaths.size(); i++) {
                            File file = new File(imagePaths.get(i));
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        // Closes the shared database after the query; openDatabaseIfClosed reopens it
                        // on the next call. One call at a time uses the shared fields.
                        closeDatabase();
                    }
                }
            };
            deleteThread.start();
        } catch (Exception e) {
        }
    }

    /**
     * This thread only builds and queues one Volley ImageRequest per item; the downloads
     * themselves run on Volley's threads. Each bitmap is saved when its response arrives, and
     * failed requests are dropped by the empty error listener. A type outside 1 to 4 leaves the
     * URL empty.
     */
    public void downloadImages(final List<NewsItem> items, final int type) {
        try {
            downloadThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    for (int i = 0; i < items.size(); i++) {
                        NewsItem item = items.get(i);
                        String url = "", directory = "";
                        // pass over an item that has no image
                        if (item.getImage().equals("null")) {
                            continue;
                        }
                        if (type == 1) {
                            url = ServerUrls.newsUploadUrl + item.getImage();
                            directory = "/news/";
                        } else if (type == 2) {
                            url = ServerUrls.adviceUploadUrl + item.getImage();
                            directory = "/advice/";
                        } else if (type == 3) {
                            url = ServerUrls.privateMsgUploadUrl + item.getImage();
                            directory = "/massage/";
                        } else if (type == 4) {
                            url = ServerUrls.noteUploadUrl + item.getImage();
                            directory = "/note/";
                        }
                        // Final copies let the anonymous listener read the loop index and the
                        // folder after the loop moves on.
                        final int index = i;
                        final String folderName = directory;
                        // Spaces in the image name are escaped as %20. Width and height of 0 make
                        // Volley decode the image at full size.
                        ImageRequest imageRequest = new ImageRequest(url.replace(" ", "%20"),
                                new Response.Listener<Bitmap>() {
                                    @Override
                                    public void onResponse(Bitmap bitmap) {
                                        try {
                                            // The file name comes from the item's key and id, not
                                            // from the server's image name. It matches the paths
                                            // built in deleteCachedFiles.
                                            File imageFile = new File(context.getFilesDir().getPath() + folderName + items.get(index).getKey() + "_" + items.get(index).getId() + ".jpg");
                                            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                                            // The bitmap is encoded as PNG, where the quality
                                            // argument is ignored, even though the file name ends
                                            // in .jpg.
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                            fileOutputStream.close();
                                        } catch (Exception ex) {
                                        }
                                    }
                                }, 0, 0, null,
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                    }
                                });
                        // Queued with the controller's default tag on the shared queue, so
                        // AppController must already be created.
                        AppController.getInstance().addToRequestQueue(imageRequest);
                    }
                }
            };
            downloadThread.start();
        } catch (Exception e) {
        }
    }


    /**
     * Runs the twelve table-creation statements on a background thread. It uses its own database
     * handle, separate from the shared field, and closes it after the last statement.
     */
    public void createTables() {
        final String[] ATTACHMENT_QUERY = {
                AbsenceQueries.createAbsenceTable(), AdviceQueries.createAdviceTable(), AnswerQueries.createAnswerTable(),
                ChatQueries.createChatTable(), TestQueries.createTestTable(), LateQueries.createLateTable(),
                MarkQueries.createMarkTable(), MassageQueries.createMassageTable(), NewsQueries.createNewsTable(),
                NoteQueries.createNoteTable(), QuestionQueries.createQuestionTable(),
                QuizQueries.createQuizTable()};
        final SQLiteDatabase db = context.openOrCreateDatabase("std_mng.db", context.MODE_PRIVATE, null);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                for (String ATTACHMENT_QUERY1 : ATTACHMENT_QUERY) {
                    db.execSQL(ATTACHMENT_QUERY1);
                }
                db.close();
            }
        };
        new Thread(run).start();
    }
}
