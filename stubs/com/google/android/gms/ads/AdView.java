package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.c.b.b.a.e_2;

/**
 * Stand-in for Google Mobile Ads' banner (an ad service, not served here): a plain view that takes
 * the request and shows no ad.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request: the stand-in has none to show. */
    public void a(e_2 request) {
    }
}
