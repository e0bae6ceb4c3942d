/*
 * Factory Glide calls whenever it needs a new request manager; it returns the app's GlideRequests
 * subclass.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import app.glide.request.GlideRequests;

/**
 * Builds the app's GlideRequests for every request manager Glide hands out.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @NonNull
    @Override
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // Passes glide, lifecycle, tree node and context through unchanged, so each GlideRequests
        // follows the same lifecycle a plain RequestManager would.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
