// Stand-in for Google Mobile Ads (not served by the registries here; an ad service is not rebuilt). See README.
package com.google.ads.mediation.admob;

/** Only its class is named, as the key of a request's network extras. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
