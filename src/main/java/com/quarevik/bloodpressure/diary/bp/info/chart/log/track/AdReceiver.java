package com.quarevik.bloodpressure.diary.bp.info.chart.log.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the alarm that a rewarded ad sets twelve hours ahead: turns ads on again.
 */
public class AdReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Ads load while isdisabled is true; a reward writes false, and this alarm restores true.
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("isdisabled", true).commit();
    }
}
