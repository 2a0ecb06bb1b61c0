// Stand-in for the Google consent SDK, which no reachable registry serves.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, PERSONALIZED, NON_PERSONALIZED
}
