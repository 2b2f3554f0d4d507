/*
 * Lists every stored reading using its toString line. load opens a fresh helper, builds a new
 * adapter from getAllBP and closes the helper; it runs in onCreate and again whenever
 * TabbedMain.dataUpdated calls it.
 */
package com.quarevik.bloodpressure.diary.bp.info.chart.log.track;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

/**
 * The log tab: every saved reading, one line each.
 */
public class LogFragment extends ListFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load();
    }

    public void load() {
        DatabaseHandler db = new DatabaseHandler(getContext());
        setListAdapter(new ArrayAdapter<BloodPressure>(getContext(), android.R.layout.simple_list_item_1, db.getAllBP()));
        db.close();
    }
}
