/*
 * Static entry point that returns the Glide request manager for a context, already typed as the
 * app's GlideRequests.
 */
package app.image;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

import app.glide.request.GlideRequests;

/**
 * Entry to the app's Glide API: the request manager for a context, built as GlideRequests by the
 * app's Glide module.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds because the registered request manager factory builds a GlideRequests for
        // every manager Glide creates.
        return (GlideRequests) Glide.with(context);
    }
}
