/*
 * Supplies the two pages of the quiz/exam tab bar. The pager reads getCount, then calls getItem
 * per index, getting a new QuizFragment at 0 and a new ExamFragment at 1.
 */
package com.lanmedex.btsfollowapp.Adapter.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmedex.btsfollowapp.fragment.ExamFragment;
import com.lanmedex.btsfollowapp.fragment.QuizFragment;

/**
 * SecondTabsAdapter class is used to create adapter for quiz / exam tabBar
 */

public class SecondTabsAdapter extends FragmentPagerAdapter {

    final Context context;

    public SecondTabsAdapter(FragmentManager fm, Context con) {
        super(fm);
        this.context = con;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fr = null;
        // An index outside 0 and 1 returns null, so getCount and these cases must change together.
        switch (position) {
            case 0:
                fr = new QuizFragment();
                break;
            case 1:
                fr = new ExamFragment();
                break;
        }

        return fr;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
