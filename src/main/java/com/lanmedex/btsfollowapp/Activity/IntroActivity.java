/*
 * Runs the first-launch walkthrough: a pager of four slide layouts with a row of dots and skip and
 * next buttons, shown only while the user prefs still mark this as the first launch. The page
 * listener and updateDots keep the dots and buttons in step with the current page, and next
 * advances the pager until the last slide. Skip, next on the last slide and any later launch all
 * end in completeIntro, which clears the first-launch flag, opens StartActivity and finishes this
 * activity.
 */
package com.lanmedex.btsfollowapp.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.R;

/**
 * The type intro activity.
 */
public class IntroActivity extends Activity {
    /**
     * The View pager.
     */
    private ViewPager pager;
    /**
     * The Dots layout.
     */
    private LinearLayout dotsLayout;
    /**
     * The Slide layouts.
     */
    private int[] slideLayouts;
    /**
     * The Skip button.
     */
    private Button skipButton;
    /**
     * The Next button.
     */
    private Button nextButton;
    /**
     * The Session store.
     */
    UserPrefs sessionStore;
    /**
     * The Context.
     */
    Context context;

    /**
     * Only onPageSelected holds logic: on each new position it redraws the dots and switches the buttons.
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            // On the last index (3 of 0..3) next shows the start label and skip is hidden, since
            // both buttons would now call completeIntro.
            if (position == slideLayouts.length - 1) {
                nextButton.setText(R.string.start);
                skipButton.setVisibility(View.GONE);
            } else {
                nextButton.setText(R.string.next);
                skipButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     Complete intro.
     */
    private void completeIntro() {
        // The flag is cleared before leaving, so onCreate on any later launch goes straight back
        // into this method.
        sessionStore.setFirstTimeLaunch(false);
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    /**
     Update dots.
     @param currentPage the current page
     */
    private void updateDots(int currentPage) {
        // Rebuilds the whole dot row on every call: one bullet per slide, all in the inactive
        // colour for the current page, then the current dot in that page's active colour. Both
        // colour arrays are indexed by page, so each needs at least as many entries as there are
        // slides. For example page 2 of 4 gives four dots coloured inactiveColors[2], with dot 2
        // recoloured activeColors[2].
        TextView[] text = new TextView[slideLayouts.length];
        int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);
        dotsLayout.removeAllViews();
        for (int i = 0; i < text.length; i++) {
            text[i] = new TextView(this);
            text[i].setText(Html.fromHtml("&#8226;"));
            text[i].setTextSize(35);
            text[i].setTextColor(inactiveColors[currentPage]);
            dotsLayout.addView(text[i]);
        }
        // Guards the final index so an empty slide list leaves an empty row.
        if (text.length > 0) {
            text[currentPage].setTextColor(activeColors[currentPage]);
        }
    }

    /**
     Offset page index int.
     @param offset the offset
     @return the int
     */
    private int offsetPageIndex(int offset) {
        // The result is relative to the pager's current item and not clamped, so callers check the
        // upper bound themselves.
        return pager.getCurrentItem() + offset;
    }

    /**
     * Make status bar transparent.
     */
    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            // The window must draw system bar backgrounds for the transparent status bar colour to
            // take effect; below Lollipop nothing changes.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        sessionStore = new UserPrefs(context);
        // For a returning user completeIntro finishes the activity at once, but onCreate does not
        // return here, so the layout below is still built.
        if (!sessionStore.isFirstTimeLaunch()) {
            completeIntro();
            finish();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            // Lets the content lay out behind the status bar, which makeStatusBarTransparent then
            // makes see-through.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_intro);
        pager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipButton = (Button) findViewById(R.id.btn_skip);
        nextButton = (Button) findViewById(R.id.btn_next);
        slideLayouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3,
                R.layout.welcome_slide4
        };
        // Draws the first dot row up front, since the page listener is not called for the initial
        // page.
        updateDots(0);
        makeStatusBarTransparent();
        SlidePagerAdapter adapter = new SlidePagerAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageListener);
//        Skip Button Listener
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeIntro();
            }
        });
//        Next Button Listener
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example on the last slide (index 3) nextPage is 4, which fails the bound, so
                // the intro completes instead of paging.
                int nextPage = offsetPageIndex(1);
                if (nextPage < slideLayouts.length) {
                    pager.setCurrentItem(nextPage);
                } else {
                    completeIntro();
                }
            }
        });
    }

    /**
     * The type slidePage adapter.
     */
    public class SlidePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates its slide without attaching it, adds it to the container itself
            // and returns the view as the page key, which isViewFromObject matches by identity and
            // destroyItem removes again.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(slideLayouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // The page count follows slideLayouts, so adding a slide also needs matching entries
            // in both dot colour arrays.
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
