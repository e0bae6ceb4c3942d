package app.glide.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import e.b.a.d_2;
import e.b.a.g_2;
import e.b.a.h_2;
import e.b.a.m.m;

/**
 * Request factory whose overrides hand out GlideRequest and GlideOptions in place of the base
 * types.
 */
public class GlideRequests extends h_2 {

    public GlideRequests(@NonNull d_2 glide, @NonNull e.b.a.m.h_2 treeNode,
                  @NonNull m connectivityMonitor, @NonNull Context context) {
        super(glide, treeNode, connectivityMonitor, context);
    }

    @NonNull
    @CheckResult
    @Override
    public g_2 a() {
        return (GlideRequest) super.a();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // Same call as a(), with an unchecked cast to the Bitmap type.
        return (GlideRequest<Bitmap>) super.a();
    }

    @NonNull
    @CheckResult
    @Override
    public g_2 b() {
        return (GlideRequest) super.b();
    }

    @Override
    public void a(@NonNull e.b.a.p.g_2 options) {
        // Any other options are wrapped in a new GlideOptions, so super always receives a
        // GlideOptions.
        if (options instanceof GlideOptions) {
            super.a(options);
        } else {
            super.a(new GlideOptions().a(options));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    @CheckResult
    public g_2 a(@NonNull Class resourceClass) {
        // Each call builds a fresh request bound to this manager.
        return new GlideRequest<>(this.a, this, resourceClass, this.b);
    }

    @Override
    @NonNull
    @CheckResult
    public g_2 a(@Nullable String string) {
        // Starts from b() and sets the string as the model on that same request.
        return (GlideRequest) b().a(string);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawable(@Nullable String string) {
        return (GlideRequest<Drawable>) b().a(string);
    }
}
