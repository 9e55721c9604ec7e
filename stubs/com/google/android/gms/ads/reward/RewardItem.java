// Stand-in for the AdMob SDK (play-services-ads, not served): the reward a rewarded video grants.
package com.google.android.gms.ads.reward;

/**
 * Has no members in this stub; AdMob's RewardItem gives the reward's type and amount.
 */
public interface RewardItem {
}
