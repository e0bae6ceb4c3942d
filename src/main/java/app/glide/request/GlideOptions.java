/*
 * Subclasses Glide's RequestOptions so that each setter used here returns GlideOptions instead of
 * the base type, which lets calls chain without casts. Every override calls the superclass and
 * casts the result back. The cast holds because the superclass returns either this object or a
 * clone of it, and clone keeps the runtime class. GlideRequests turns any plain RequestOptions
 * into this type before storing it as its default options.
 */
package app.glide.request;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import android.graphics.Bitmap;

public final class GlideOptions extends RequestOptions implements Cloneable {

  @Override
  @CheckResult
  @NonNull
  public GlideOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
    return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  /**
   * Marks these options as locked, so the superclass rejects later changes to this instance; use
   * clone to get a copy that can be edited.
   */
  @Override
  @NonNull
  public GlideOptions lock() {
    return (GlideOptions) super.lock();
  }



  /**
   * Returns a new GlideOptions with the same settings, so the copy can be changed while the
   * original, even a locked one, stays as it is.
   */
  @Override
  @CheckResult
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }


  @Override
  @CheckResult
  @NonNull
  public GlideOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
  }


  @Override
  @CheckResult
  @NonNull
  public GlideOptions override(int overrideWidth, int overrideHeight) {
    return (GlideOptions) super.override(overrideWidth, overrideHeight);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> GlideOptions set(@NonNull Option<Y> option,
      @NonNull Y value) {
    return (GlideOptions) super.set(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions format(@NonNull DecodeFormat decodeFormat) {
    return (GlideOptions) super.format(decodeFormat);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions decode(@NonNull Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  /**
   * Settings that o has set overwrite the matching ones here, and settings o leaves unset keep
   * their current values; GlideRequests relies on this to copy plain RequestOptions into a fresh
   * GlideOptions.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideOptions apply(@NonNull BaseRequestOptions<?> o) {
    return (GlideOptions) super.apply(o);
  }

  /**
   * After this call, each setter works on a fresh clone and returns it, so the shared instance
   * keeps its settings; chained calls must use the returned object.
   */
  @Override
  @NonNull
  public GlideOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }
}
