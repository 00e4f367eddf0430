/*
 * Hosts a two-page ViewPager, with absence and late pages, kept in step with a matching TabLayout.
 * The static pendingTab lets other code request a page before the fragment is shown. The tab
 * listener applies that request once and then clears it; otherwise the pager follows the tab the
 * user taps.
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

import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.Adapter.pager.FirstTabsAdapter;

public class AttendeeFragment extends Fragment {

    /**
     * Page request set from outside: -1 means none, 2 selects the late page, and any other value
     * selects the absence page.
     */
    public static int pendingTab = -1;
    FirstTabsAdapter tabAdapter;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    Toolbar toolbar;
    Context context;

    // Builds the view with the absence and late tabs
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_attendee, container, false);
        context = getActivity().getApplicationContext();
        fragmentManager = getActivity().getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0.0F);
        final TabLayout tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabs.addTab(tabs.newTab().setText(R.string.tab_title_absence), 0);
        tabs.addTab(tabs.newTab().setText(R.string.tab_title_late), 1);
        // Moves the tab selection when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        // The elevation API exists from Lollipop on; on KitKat and below the tabs get the toolbar
        // colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) tabs.setElevation(10);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            tabs.setBackgroundColor(getResources().getColor(R.color.toolbar_color));

        tabAdapter = new FirstTabsAdapter(getActivity().getSupportFragmentManager(), context);
        viewPager.setAdapter(tabAdapter);

            tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Each callback first consumes a pending request and resets it to -1, so the
                    // request applies only once; otherwise the pager moves to the tab's position.
                    if (AttendeeFragment.pendingTab != -1) {
                        viewPager.setCurrentItem(pendingTab == 2 ? 1 : 0);
                        AttendeeFragment.pendingTab = -1;
                    } else
                        viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (AttendeeFragment.pendingTab != -1) {
                        viewPager.setCurrentItem(pendingTab == 2 ? 1 : 0);
                        AttendeeFragment.pendingTab = -1;
                    } else
                        viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (AttendeeFragment.pendingTab != -1) {
                        viewPager.setCurrentItem(pendingTab == 2 ? 1 : 0);
                        AttendeeFragment.pendingTab = -1;
                    } else
                        viewPager.setCurrentItem(tab.getPosition());
                }
            });

        // pendingTab is not reset here; the tab listener resets it the first time one of its
        // callbacks runs.
        if (pendingTab != -1) {
            viewPager.setCurrentItem(pendingTab == 2 ? 1 : 0);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
