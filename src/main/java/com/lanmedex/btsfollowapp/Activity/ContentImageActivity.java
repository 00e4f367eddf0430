package com.lanmedex.btsfollowapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.lanmedex.btsfollowapp.Adapter.AppController;
import com.lanmedex.btsfollowapp.Adapter.NetworkChecker;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.UI.ProgressDialogLayout.LoadingDialog;

import java.io.File;
import java.util.Date;

/**
 * The type Content.
 */
public class ContentImageActivity extends AppCompatActivity {
    /**
     * View tools
     */
    TextView titleView, dateView, contentView;
    /**
     * When no image can be shown, the view is shrunk to 0x0 layout params instead of being hidden.
     */
    ImageView imageView;
    Toolbar toolbar;
    /**
     * The Session store.
     */
    UserPrefs sessionStore;
    /**
     * The Network checker.
     */
    NetworkChecker networkChecker;
    /**
     * The Progress dialog.
     */
    LoadingDialog progressDialog;
    /**
     * The News id.
     */
    String newsTitle, newsDate, newsId, imageUrl, imagePath;
    /**
     * The Bitmap.
     */
    Bitmap bitmap;
    /**
     * The Context.
     */
    Context context;
    /**
     * The Typeface.
     */
    Typeface typeface;
    /**
     * The Type 1=News, 2=Advice, 3=Massage, 4=Note.
     */
    int imageType;

    /**
     Load image from file.
     */
    private void loadImageFromFile() {
        // The path must match the one onCreate checks before calling this method: filesDir + type
        // folder + date + "_" + id + ".jpg". For example, type 1, date "D" and id "12" give
        // <filesDir>/news/D_12.jpg. Any exception is swallowed, so the image view then stays as it
        // was.
        try {
//        Read image From File
            bitmap = BitmapFactory.decodeFile(context.getFilesDir().getPath() + imagePath + newsDate + "_" + newsId + ".jpg");
//            Check if the image is null
            if (bitmap != null) {
//                Put the image into the ImageView
                imageView.setImageBitmap(bitmap);
            } else {
//                Set the ImageView parameters to 0 to make it disappears
                imageView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Show progress.
     */
    private void showProgress() {
//        Show the progress dialog
        if (!progressDialog.isShowing()) {
            // The isShowing guard means a second call while the dialog is up does nothing.
            progressDialog.show();
        }
    }

    /**
     * Hide progress.
     */
    private void hideProgress() {
//        Hide the progress dialog
        if (progressDialog.isShowing()) {
            // Both the success and the error callbacks of the image request call this, and the
            // guard means dismissing twice does no harm.
            progressDialog.dismiss();
        }
    }

    /**
     Show image dialog.
     @param image the image
     */
    public void showImageDialog(final Bitmap image) {
//        Specify the layout of the custom dialog
        View view = LayoutInflater.from(this).inflate(R.layout.image_view, null);
//        Create AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
//        Set the dialog view
        builder.setView(view);
        // Views are looked up on the same inflated view that was passed to the builder, so changes
        // made to them after show() still appear in the dialog.
        ImageView disImg = (ImageView) view.findViewById(R.id.disImg);
        final ImageView saveImg = (ImageView) view.findViewById(R.id.saveImg);
//        Show the dialog
        builder.create().show();
//        Put the image into the ImageView
        disImg.setImageBitmap(image);
//        Set the save button onClickListener
        saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date DateAndTime = new Date();
//                Save the image to gallary and give it a name built from the current time
                String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, DateAndTime.getHours() + ":" + DateAndTime.getMinutes(), getString(R.string.app_name));
                // insertImage returns null when the image could not be stored.
                Toast.makeText(context, saved != null ? R.string.save_img : R.string.error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, then StartActivity is brought up; with SINGLE_TOP an
        // instance already on top is reused.
        super.onBackPressed();
//        Create new intent
        Intent intent;
        intent = new Intent(this, StartActivity.class);
        /*
        This flag indicate that if the activity we is opening is already at the top of the stack
        it will be reused instead of creating a new instance
        */
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * The extras id, date, title, news, img_url and type are all read through getExtras(), which
     * must not be null. Only spaces in img_url are escaped before the request is made.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
//        Initialize variables
        context = getApplicationContext();
        sessionStore = new UserPrefs(context);
        networkChecker = new NetworkChecker(context);
        progressDialog = new LoadingDialog(this, getString(R.string.please_wait));
        progressDialog.setCancelable(false);

//        Set the app typeface
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/flat.ttf");
//        get ID
        newsId = getIntent().getExtras().getString("id");
//        Set date view
        dateView = (TextView) findViewById(R.id.textViewDate);
        dateView.setText(getIntent().getExtras().getString("date"));
//        Set feed view
        titleView = (TextView) findViewById(R.id.textViewFeed);
        assert titleView != null;
        titleView.setTypeface(typeface);
//        Get news title
        newsTitle = getIntent().getExtras().getString("title");
//        Get news date
        newsDate = getIntent().getExtras().getString("date");
//        Set title view
        titleView.setText(getIntent().getExtras().getString("title"));
//        set typeface for content view
        contentView = (TextView) findViewById(R.id.textViewContent);
        contentView.setText(getIntent().getExtras().getString("news"));
        contentView.setTypeface(typeface);
//        Get image view
        imageView = (ImageView) findViewById(R.id.img_view);
//        set on click listener
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                Show image dialog
                showImageDialog(bitmap);
            }
        });
//        Get the image url
        imageUrl = getIntent().getExtras().getString("img_url");
//        Get the toolbar view
        toolbar = (Toolbar) findViewById(R.id.toolbar);
//        Set the toolbar as action bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
//        Set toolbar shadow
        getSupportActionBar().setElevation(10.0F);
//        Set the toolbar navigation listener
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed already finishes this activity, so finish() here only repeats
                // that.
                onBackPressed();
                finish();
            }
        });
//        If the Android version is lollipop or more add shadow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21. Older devices rely on the action bar elevation
            // set above.
            toolbar.setElevation(10);
        }
//        Set the title
        setTitle(getIntent().getExtras().getString("title"));
//        Set the toolbar as action bar
        setSupportActionBar(toolbar);
//        Set the toolbar navigation listener
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            // This listener replaces the one set earlier; only the last listener set on the
            // toolbar is kept.
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
//        Determine image path
        imagePath = "";
//        Get image type
        imageType = getIntent().getExtras().getInt("type");
        // Any type outside 1 to 4 leaves imagePath empty, so the file is looked up directly under
        // filesDir.
        if (imageType == 1) {
            imagePath = "/news/";
        } else if (imageType == 2) {
            imagePath = "/advice/";
        } else if (imageType == 3) {
            imagePath = "/massage/";
        } else if (imageType == 4) {
            imagePath = "/note/";
        }
//        Create file object form (path+ news date + _ + id + .jpg )
        File file = new File(context.getFilesDir().getPath() + imagePath + newsDate + "_" + newsId + ".jpg");
//        If the file is exist and readable
        if (file.exists() && file.canRead()) {
//            Load image from file
            loadImageFromFile();
        } else {
//            Check if the device connected to the internet
            if (networkChecker.isConnected()) {
//                Show progress dialog
                showProgress();
//                Request http image request
                ImageRequest imageRequest = new ImageRequest(imageUrl.replace(" ", "%20"),
//                        Create the response
                        new Response.Listener<Bitmap>() {
                            // The parameter hides the field, so the field is written through
                            // ContentImageActivity.this. The downloaded image is kept only in
                            // memory here; the next visit downloads it again unless a file exists.
                            @Override
                            public void onResponse(Bitmap bitmap) {
//                                Hide the progress dialog
                                hideProgress();
//                                Put the image to the ImageView
                                imageView.setImageBitmap(bitmap);
//                                Put the result bitmap in the global bitmap variable
                                ContentImageActivity.this.bitmap = bitmap;
                            }
                        }, 0, 0, null,
//                        Create the error response
                        new Response.ErrorListener() {
                            // On failure the bitmap field stays null and the image view is
                            // collapsed.
                            @Override
                            public void onErrorResponse(VolleyError error) {
//                                Hide the progress dialog
                                hideProgress();
//                                Hide the ImageView
                                imageView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                            }
                        });
//                Execute request
                AppController.getInstance().addToRequestQueue(imageRequest);
            } else {
//                Display No Network Toast
                Toast.makeText(this, R.string.no_net, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
