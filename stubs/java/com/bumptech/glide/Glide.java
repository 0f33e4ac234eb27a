package com.bumptech.glide;

import android.content.Context;

/** Stand-in for Glide 4 (its Maven Central build needs androidx parts not served here). */
public class Glide {
    public static RequestBuilder with(Context context) {
        return new RequestBuilder(context);
    }
}
