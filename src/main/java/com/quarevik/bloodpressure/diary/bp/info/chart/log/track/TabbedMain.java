/*
 * Hosts two tabs in a ViewPager whose adapter builds a new AddDataFragment for position 0 and a
 * LogFragment for any other position. The TabLayout is linked to the pager, so the tab titles come
 * from getPageTitle. After a save, dataUpdated reloads each LogFragment the manager holds, so the
 * log shows the new row without rebuilding the pager.
 */
package com.quarevik.bloodpressure.diary.bp.info.chart.log.track;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The launcher activity: tab 0 adds a reading, tab 1 is the log of saved readings.
 */
public class TabbedMain extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbed_main);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new AddDataFragment() : new LogFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Add" : "Log";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    // Called after a reading is stored, so the log tab shows it.
    public void dataUpdated() {
        // getFragments lists only fragments that are already added. If the log page has not been
        // made yet, nothing is reloaded here, and that page reads the database in its own
        // onCreate.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LogFragment) {
                ((LogFragment) fragment).load();
            }
        }
    }
}
