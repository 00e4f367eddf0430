package com.lanmedex.btsfollowapp.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.m;
import android.support.v4.app.q;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.Adapter.pager.FirstTabsAdapter;

public class AttendeeFragment extends Fragment {

    public static int pendingTab = -1;
    FirstTabsAdapter tabAdapter;
    m fragmentManager;
    q transaction;
    Toolbar toolbar;
    Context context;

    // Builds the view with the absence and late tabs
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_attendee, container, false);
        context = e().getApplicationContext();
        fragmentManager = e().e();
        transaction = fragmentManager.a();
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((android.support.v7.app.c) e()).f().a(0.0F);
        final TabLayout tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabs.a(tabs.a().c(R.string.tab_title_absence), 0);
        tabs.a(tabs.a().c(R.string.tab_title_late), 1);
        viewPager.a(new TabLayout.f(tabs));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) tabs.setElevation(10);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            tabs.setBackgroundColor(f().getColor(R.color.toolbar_color));

        tabAdapter = new FirstTabsAdapter(e().e(), context);
        viewPager.setAdapter(tabAdapter);

            tabs.setOnTabSelectedListener(new TabLayout.b() {
                @Override
                public void a(TabLayout.e tab) {
                    if (AttendeeFragment.pendingTab != -1) {
                        viewPager.setCurrentItem(pendingTab == 2 ? 1 : 0);
                        AttendeeFragment.pendingTab = -1;
                    } else
                        viewPager.setCurrentItem(tab.c());
                }

                @Override
                public void b(TabLayout.e tab) {
                    if (AttendeeFragment.pendingTab != -1) {
                        viewPager.setCurrentItem(pendingTab == 2 ? 1 : 0);
                        AttendeeFragment.pendingTab = -1;
                    } else
                        viewPager.setCurrentItem(tab.c());
                }

                @Override
                public void c(TabLayout.e tab) {
                    if (AttendeeFragment.pendingTab != -1) {
                        viewPager.setCurrentItem(pendingTab == 2 ? 1 : 0);
                        AttendeeFragment.pendingTab = -1;
                    } else
                        viewPager.setCurrentItem(tab.c());
                }
            });

        if (pendingTab != -1) {
            viewPager.setCurrentItem(pendingTab == 2 ? 1 : 0);
        }
        return rootView;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
    }

}
