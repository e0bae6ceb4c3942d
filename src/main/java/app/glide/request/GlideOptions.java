package app.glide.request;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import e.b.a.l.i.k_2;
import e.b.a.p.g_2;

/**
 * Covariant overrides: each forwards to the superclass and casts the result to GlideOptions so
 * chained calls keep this type. The cast only holds while the superclass returns an instance of
 * this class.
 */
public final class GlideOptions extends g_2 implements Cloneable {

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull Priority priority) {
    return (GlideOptions) super.a(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull k_2 diskCacheStrategy) {
    return (GlideOptions) super.a(diskCacheStrategy);
  }

  @Override
  @NonNull
  public GlideOptions b() {
    // Sets t directly and returns this same instance instead of delegating to super.
    t = true;
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(boolean isMemoryCacheable) {
    return (GlideOptions) super.a(isMemoryCacheable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions c() {
    return (GlideOptions) super.c();
  }

  @Override
  @CheckResult
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions d() {
    return (GlideOptions) super.d();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions b(boolean skipMemoryCache) {
    return (GlideOptions) super.b(skipMemoryCache);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions e() {
    return (GlideOptions) super.e();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(int overrideWidth, int overrideHeight) {
    return (GlideOptions) super.a(overrideWidth, overrideHeight);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull e.b.a.l.c_2 option,
      @NonNull Object value) {
    return (GlideOptions) super.a(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull e.b.a.l.b_2 decodeFormat) {
    return (GlideOptions) super.a(decodeFormat);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull Class<?> resourceClass) {
    return (GlideOptions) super.a(resourceClass);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull e.b.a.p.a_2<?> o) {
    return (GlideOptions) super.a(o);
  }

  @Override
  @NonNull
  public GlideOptions a() {
    return (GlideOptions) super.a();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull e.b.a.l.g_2 transformation) {
    // Routes to the two-argument overload with true rather than to the superclass's one-argument
    // version.
    return (GlideOptions) a(transformation, true);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.a(strategy);
  }
}
