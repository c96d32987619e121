/*
 * Stand-in for the ad service's banner view (not served by any registry here; an ad service is not
 * rebuilt): a view that shows nothing, takes no room and makes no network request.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Unlike the real view, this requests and shows no ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
