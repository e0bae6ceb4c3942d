/*
 * Registers the app's Glide module through the @GlideModule annotation so Glide's annotation
 * processing picks it up; applyOptions leaves the GlideBuilder defaults unchanged.
 */
package com.fentario.pgg.module.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * description: Glide GlideModule处理类
 */
@GlideModule
public class FentaRioAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context,
                             @NonNull GlideBuilder builder) {
    }
}
