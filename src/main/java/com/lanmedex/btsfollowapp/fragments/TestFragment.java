/*
 * Shows a screen with a test tab and an exam tab, each a page of a ViewPager filled by
 * SecondTabsAdapter. The static pendingTab lets other code request a page. A value of 4 selects
 * the second page, and any other value except -1 selects the first. The tab listeners apply a
 * pending request once and reset it to -1. Page swipes update the tabs through
 * TabLayoutOnPageChangeListener, and tab events move the pager.
 */
package com.lanmedex.btsfollowapp.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmedex.btsfollowapp.Adapter.pager.SecondTabsAdapter;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.R;

public class TestFragment extends Fragment {
    Toolbar toolbar;
    UserPrefs session;
    Context appContext;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    SecondTabsAdapter pagerAdapter;
    /**
     * A value of -1 means no page has been requested. Because the field is static, a request
     * outlives any single instance of this fragment.
     */
    public static int pendingTab = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = (View) inflater.inflate(R.layout.fragment_test, container, false);
        toolbar = (Toolbar)view.findViewById(R.id.toolbar);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0f);

        appContext = getActivity().getApplicationContext();
        session = new UserPrefs(appContext);
        fragmentManager =getActivity().getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        final TabLayout tabLayout = (TabLayout)view.findViewById(R.id.tabs);
        // Tabs get an elevation on Lollipop and later; on KitKat and earlier, where elevation is
        // not applied, the toolbar color is used as the tab background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            tabLayout.setElevation(10);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            tabLayout.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_title_test),0);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_title_exam),1);

        // Swiping the pager updates the selected tab, which in turn fires the tab listener below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        pagerAdapter = new SecondTabsAdapter(getActivity().getSupportFragmentManager(), appContext);
        viewPager.setAdapter(pagerAdapter);

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // A pending request overrides the tapped tab only once. For example,
                    // pendingTab 4 moves to page 1 and then resets to -1, so later taps follow
                    // tab.getPosition().
                    if (TestFragment.pendingTab != -1) {
                        viewPager.setCurrentItem(TestFragment.pendingTab == 4 ? 1 : 0);
                        TestFragment.pendingTab = -1;
                    } else {
                        viewPager.setCurrentItem(tab.getPosition());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Mirrors onTabSelected, so whichever tab event fires first applies the
                    // pending request and clears it.
                    if (TestFragment.pendingTab != -1) {
                        viewPager.setCurrentItem(TestFragment.pendingTab == 4 ? 1 : 0);
                        TestFragment.pendingTab = -1;
                    } else {
                        viewPager.setCurrentItem(tab.getPosition());
                    }                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (TestFragment.pendingTab != -1) {
                        viewPager.setCurrentItem(TestFragment.pendingTab == 4 ? 1 : 0);
                        TestFragment.pendingTab = -1;
                    } else {
                        viewPager.setCurrentItem(tab.getPosition());
                    }
                }
            });
        // Sets the opening page without clearing pendingTab; the next tab event applies the
        // request again and then resets it.
        if (pendingTab != -1) {
            viewPager.setCurrentItem(pendingTab == 4 ? 1 : 0);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
