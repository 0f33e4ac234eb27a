package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Stand-in for Glide 4's BitmapTransformation: subclasses turn a decoded bitmap into another. */
public abstract class BitmapTransformation {
    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    public Bitmap transform(Bitmap toTransform) {
        return transform(new BitmapPool(), toTransform, toTransform.getWidth(), toTransform.getHeight());
    }
}
