/*
 * Stand-in for the ad service's request (see AdView): an empty request that AdView never sends.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
