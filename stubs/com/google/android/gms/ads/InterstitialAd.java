// Stand-in for the ad service's full-screen ad (not rebuilt here): the app only declares it.
package com.google.android.gms.ads;

public class InterstitialAd {
}
