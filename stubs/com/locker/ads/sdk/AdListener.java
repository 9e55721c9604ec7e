// Stand-in for the smart locker ad SDK (not served): events of the locker's ad.
package com.locker.ads.sdk;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);
}
