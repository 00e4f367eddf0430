/*
 * Shows a screen of four phone numbers and one website, each as a text view plus an icon that both
 * act on a tap. The activity itself is the single click handler, and onClick routes each tap by
 * view id. A phone tap reads the number from that entry's text view and passes it to dialPhone. A
 * website tap opens a fixed address with ACTION_VIEW. onCreate must bind every view and register
 * the activity as its listener before any tap can reach onClick.
 */
package com.lanmedex.btsfollowapp.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.R;

public class SchoolActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * The four phone text views are the only source of the numbers that get dialled: onClick reads
     * their displayed text at the moment of the tap.
     */
    TextView phoneText1,websiteText,phoneText2,phoneText3;
    TextView phoneText4;
    ImageView phoneIcon1,phoneIcon2,phoneIcon3,phoneIcon4,websiteIcon;
    Toolbar toolbar;

    /**
     * Uses ACTION_DIAL, which opens the dialer with the number filled in rather than placing the
     * call, so it needs no permission.
     */
    private void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The text is appended to the tel: scheme exactly as it is shown, so any spaces or dashes
        // in the layout text go into the URI unchanged.
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // Icon and text of one entry share a target: imageView1 and textView1 both dial
        // phoneText1, and so on up to entry 4; entry 5 is the website. A view id with no case here
        // is ignored.
        switch (v.getId()){
            case R.id.imageView1:
                dialPhone(phoneText1.getText().toString());
                break;
            case R.id.textView1:
                dialPhone(phoneText1.getText().toString());

                break;
            case R.id.imageView2:
                dialPhone(phoneText2.getText().toString());
                break;
            case R.id.textView2:
                dialPhone(phoneText2.getText().toString());
                break;
            case R.id.imageView3:
                dialPhone(phoneText3.getText().toString());
                break;
            case R.id.textView3:
                dialPhone(phoneText3.getText().toString());
                break;
            case R.id.imageView4:
                dialPhone(phoneText4.getText().toString());
                break;
            case R.id.textView4:
                dialPhone(phoneText4.getText().toString());
                break;
            // Both website views build the same intent, so whichever app handles http links opens
            // the fixed address.
            case R.id.imageView5:
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.school.example")));
                break;
            case R.id.textView5:
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.school.example")));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is enabled here and wired below to onBackPressed, so tapping it leaves this
        // screen the same way the back key does.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(10.0F);

        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.school_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        phoneText1 =(TextView)findViewById(R.id.textView1);
        // Java assertions run only when enabled; otherwise a missing view shows up as a
        // NullPointerException at the setOnClickListener call that follows.
        assert phoneText1 != null;
        phoneText1.setOnClickListener(this);
        phoneIcon1 = (ImageView) findViewById(R.id.imageView1);
        assert phoneIcon1 != null;
        phoneIcon1.setOnClickListener(this);
        phoneText2 =(TextView)findViewById(R.id.textView2);
        assert phoneText2 != null;
        phoneText2.setOnClickListener(this);
        phoneIcon2 = (ImageView) findViewById(R.id.imageView2);
        assert phoneIcon2 != null;
        phoneIcon2.setOnClickListener(this);
        phoneText3 =(TextView)findViewById(R.id.textView3);
        assert phoneText3 != null;
        phoneText3.setOnClickListener(this);
        phoneIcon3 = (ImageView) findViewById(R.id.imageView3);
        assert phoneIcon3 != null;
        phoneIcon3.setOnClickListener(this);
        phoneText4 =(TextView)findViewById(R.id.textView4);
        assert phoneText4 != null;
        phoneText4.setOnClickListener(this);
        phoneIcon4 = (ImageView) findViewById(R.id.imageView4);
        assert phoneIcon4 != null;
        phoneIcon4.setOnClickListener(this);
        websiteText =(TextView)findViewById(R.id.textView5);
        assert websiteText != null;
        websiteText.setOnClickListener(this);
        websiteIcon = (ImageView) findViewById(R.id.imageView5);
        assert websiteIcon != null;
        websiteIcon.setOnClickListener(this);



    }

}
