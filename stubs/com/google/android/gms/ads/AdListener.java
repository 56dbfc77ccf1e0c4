// Stand-in for the ad service's AdListener (not served): ad events, none of which this stand-in sends.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
