// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the reward a video gives.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();
}
