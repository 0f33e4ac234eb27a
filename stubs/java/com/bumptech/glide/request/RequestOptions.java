package com.bumptech.glide.request;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Stand-in for Glide 4's RequestOptions: a bitmap transformation. */
public class RequestOptions {
    /**
     * Public field here; Glide's class exposes no such field.
     */
    public final BitmapTransformation transformation;

    private RequestOptions(BitmapTransformation transformation) {
        this.transformation = transformation;
    }

    public static RequestOptions bitmapTransform(BitmapTransformation transformation) {
        return new RequestOptions(transformation);
    }
}
