/*
 * Decodes on a new thread for each into() call and shows the bitmap only if no later request has
 * retagged the view. Unlike Glide, it keeps no cache, so every load decodes again.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.URL;

/** Stand-in for Glide 4's RequestBuilder: into() decodes off the main thread, unless a newer load takes the view. */
public class RequestBuilder {
    private final Context context;
    private int resourceId;
    private String url;
    private RequestOptions options;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder load(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public void into(final ImageView view) {
        view.setTag(this);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = decode();
            if (bitmap != null && options != null) {
                bitmap = options.transformation.transform(bitmap);
            }
            final Bitmap result = bitmap;
            main.post(() -> {
                if (result != null && view.getTag() == this) {
                    view.setImageBitmap(result);
                }
            });
        }, "Glide").start();
    }

    private Bitmap decode() {
        if (url == null) {
            return BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            System.out.println("Glide: " + e);
            return null;
        }
    }
}
