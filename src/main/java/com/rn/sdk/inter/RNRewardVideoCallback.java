/*
 * Listener for rewarded video ad events: loaded, play start, end and click, close, reward, and
 * load or play failures carrying an Error.
 */
package com.rn.sdk.inter;

public interface RNRewardVideoCallback {
    void onReward();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailed(com.rn.sdk.entity.Error error);

    void onRewardedVideoAdPlayFailed(com.rn.sdk.entity.Error error);
}
