/*
 * Subclasses Glide's RequestBuilder so that a request built through GlideRequests keeps the
 * GlideRequest type while options, models and listeners are chained onto it. Each override calls
 * the superclass and casts back, so all builder state lives in RequestBuilder. This class adds
 * only the narrowed return types, applyOptions, and a download-only request that copies this one
 * into a File request. GlideRequests.as creates new instances through the first constructor.
 */
package app.glide.request;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import android.graphics.Bitmap;

import java.io.File;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable{
    /**
     * GlideRequests.as calls this constructor; the requestManager passed in is the manager that
     * creates and tracks this request.
     */
    public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide,requestManager,transcodeClass,context);
    }

    /**
     * Reuses other's glide, manager and context, copies its model and applies its options.
     */
    public GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // The superclass returns a copy of this builder; the raw cast is unchecked, but it keeps
        // TranscodeType because clone preserves the runtime class.
        return (GlideRequest) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> o) {
        // apply and applyOptions behave identically.
        return (GlideRequest) super.apply(o);
    }

    /**
     * Has the same effect as apply, but it is not an override, and getDownloadOnlyRequest calls it
     * on the new File request so the result stays a GlideRequest.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> o) {
        return (GlideRequest) super.apply(o);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequest) super.skipMemoryCache(skipMemoryCache);
    }




    /**
     * Sets a fixed target width and height for decoding instead of the size taken from the target
     * view.
     */
    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (GlideRequest) super.override(overrideWidth, overrideHeight);
    }

    /**
     * Stores a typed option value; the Option key fixes the value type Y, so a mismatched key and
     * value pair does not compile.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequest) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequest) super.format(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequest) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest) super.transform(transformation);
    }

    /**
     * Centre-crop shortcut inherited from the options base; like the other methods here, it
     * returns a GlideRequest so further calls chain without a cast.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> getDownloadOnlyRequest() {
        // Builds a separate File request from this request's state, then applies the download-only
        // options. This request is left unchanged.
        return new GlideRequest<>(File.class, this)
                .applyOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Mutates this request and returns it rather than a copy; a null model still counts as set.
        // The String overload below does the same.
        return (GlideRequest) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String url) {
        return (GlideRequest) super.load(url);
    }

    /**
     * The integer is read as an Android drawable or raw resource ID, as its annotations allow.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // A null listener is ignored. Adding the same listener twice registers it twice.
        return (GlideRequest) super.addListener(requestListener);
    }

}
