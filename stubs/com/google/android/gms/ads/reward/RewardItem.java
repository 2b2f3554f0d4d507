// Stand-in for the ad service's RewardItem (no ad network can be reached here): the app reads none of it.
package com.google.android.gms.ads.reward;

/**
 * The library's RewardItem declares getType and getAmount; this stub declares neither.
 */
public interface RewardItem {
}
