/*
 * The class Glide looks up by name when it starts. It hands options, component registration and
 * the manifest-parsing choice to one instance of the app's own module. It also supplies the
 * request manager factory, so every RequestManager Glide creates is a GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.fentario.pgg.module.glide.FentaRioAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module as Glide looks it up by name: forwards to FentaRioAppGlideModule and
 * makes every request manager an app.glide.request.GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final FentaRioAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl() {
        // A single module instance receives every delegated call.
        appGlideModule = new FentaRioAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no library Glide modules are excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // This factory is what makes the GlideRequests cast in ImageLoader.with hold.
        return new GeneratedRequestManagerFactory();
    }
}
