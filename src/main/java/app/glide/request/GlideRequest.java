package app.glide.request;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import e.b.a.d_2;
import e.b.a.g_2;
import e.b.a.h_2;
import e.b.a.l.i.k_2;
import e.b.a.l.k.b.i_2;
import e.b.a.p.f_2;

import java.io.File;
import java.util.ArrayList;

/**
 * Covariant overrides narrow the return type with a cast so chained calls stay on GlideRequest.
 */
public class GlideRequest<TranscodeType> extends g_2<TranscodeType> implements Cloneable{
    public GlideRequest(@NonNull d_2 glide, @NonNull h_2 requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide,requestManager,transcodeClass,context);
    }

    /**
     * Java requires the super call first. It reuses D, B and A from other. G and J are then copied
     * before other's options are applied through a_6.
     */
    public GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull g_2<?> other) {
        super(other.D, other.B, transcodeClass, other.A);
        G = other.G;
        J = other.J;
        super.a_6(other);
    }

    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull Priority priority) {
        return (GlideRequest) super.a(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull k_2 diskCacheStrategy) {
        return (GlideRequest) super.a(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> a_6(@NonNull e.b.a.p.a_2 o) {
        return (GlideRequest) super.a_6(o);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull e.b.a.p.a_2 o) {
        // Both a(a_2) and applyOptions route to a_6, so the three entry points behave identically.
        return (GlideRequest) super.a_6(o);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyOptions(@NonNull e.b.a.p.a_2<?> o) {
        return (GlideRequest) super.a_6(o);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> b(boolean skipMemoryCache) {
        return (GlideRequest) super.b(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> c() {
        return (GlideRequest) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> d() {
        return (GlideRequest) super.d();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> e() {
        return (GlideRequest) super.e();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(int overrideWidth, int overrideHeight) {
        return (GlideRequest) super.a(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull e.b.a.l.c_2 option, @NonNull Object value) {
        return (GlideRequest) super.a(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull e.b.a.l.b_2 decodeFormat) {
        return (GlideRequest) super.a(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull Class<?> resourceClass) {
        return (GlideRequest) super.a(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest) super.a(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull e.b.a.l.g_2 transformation) {
        return (GlideRequest) a(transformation, true);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        // A new i_2 is created on every call, so requests never share one instance.
        return (GlideRequest) b(DownsampleStrategy.c, new i_2());
    }

    @Override
    @CheckResult
    @NonNull
    public g_2 g() {
        // Builds a separate File request from this request's state, then applies K. This request
        // is left unchanged.
        return new GlideRequest<>(File.class, this)
                .applyOptions(K);
    }

    @Override
    @CheckResult
    @NonNull
    public g_2 a(@Nullable Object model) {
        // Mutates this request and returns it rather than a copy. J marks that a model was set,
        // even when the model is null. The String overload below does the same.
        G = model;
        J = true;

        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public g_2 a(@Nullable String url) {
        G = url;
        J = true;

        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public g_2 a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest) super.a(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public g_2 a(@Nullable f_2<TranscodeType> requestListener) {
        // A null listener is ignored. The list is created on first use. Adding the same listener
        // twice registers it twice.
        if (requestListener != null) {
            if (H == null) {
                H = new ArrayList<>();
            }
            H.add(requestListener);
        }
        return this;
    }

}
