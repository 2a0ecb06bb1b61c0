// Stand-in for the AdMob mediation adapter, which no reachable registry serves: the class keys
// the AdMob network extras of an AdRequest.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
