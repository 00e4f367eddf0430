/*
 * Supplies the two pages of the absence/late tab bar. The pager reads getCount for the page total,
 * then calls getItem with each index, getting a new AbsenceFragment for 0 and a new LateFragment
 * for 1.
 */
package com.lanmedex.btsfollowapp.Adapter.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmedex.btsfollowapp.fragment.AbsenceFragment;
import com.lanmedex.btsfollowapp.fragment.LateFragment;

/**
 * FirstTabsAdapter class is used to create adapter for absence / late tabBar
 */

public class FirstTabsAdapter extends FragmentPagerAdapter {

    protected final Context context;

    public FirstTabsAdapter(FragmentManager fm, Context con) {
        super(fm);
        this.context = con;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fr = null;
        // Positions other than 0 and 1 leave fr null, so any page added to getCount needs a
        // matching case here.
        switch (position) {
            case 0:
                fr = new AbsenceFragment();
                break;
            case 1:
                fr = new LateFragment();
                break;
        }

        return fr;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
