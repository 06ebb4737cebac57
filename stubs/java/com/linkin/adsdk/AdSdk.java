// Stand-in for the Linkin ad SDK (com.linkin.adsdk.AdSdk): an ad service, plain. A reward video
// asked to play now plays at once and reports each step to the listener in order, the reward with
// a new trans number. Written from the app's calls.
package com.linkin.adsdk;

import android.app.Activity;
import android.text.TextUtils;

import java.util.UUID;

public class AdSdk {

    private static final String AD_SOURCE = "linkin";
    private static final AdSdk INSTANCE = new AdSdk();

    private AdSdk() {
    }

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the reward video of the ad place posId; with playNow it is shown at once and
     * watched to its end, which earns the reward.
     */
    public void loadRewardVideoAd(Activity activity, String posId, boolean playNow, RewardVideoAdListener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onError(AD_SOURCE, 1, "no activity to show the ad in");
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            listener.onError(AD_SOURCE, 2, "no ad place id");
            return;
        }
        listener.onAdLoad(AD_SOURCE);
        listener.onVideoCached(AD_SOURCE);
        if (!playNow) {
            return;
        }
        listener.onAdShow(AD_SOURCE);
        listener.onVideoComplete(AD_SOURCE);
        listener.onReward(UUID.randomUUID().toString().replace("-", ""));
        listener.onAdClose(AD_SOURCE);
    }

    public interface RewardVideoAdListener {
        void onAdLoad(String adSource);

        void onAdShow(String adSource);

        void onAdClick(String adSource);

        void onVideoCached(String adSource);

        void onVideoComplete(String adSource);

        void onAdClose(String adSource);

        void onError(String adSource, int code, String message);

        void onReward(String transNo);
    }
}
