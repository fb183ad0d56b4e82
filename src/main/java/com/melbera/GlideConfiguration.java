/*
 * Sets up Glide for the app. It uses a 10 MiB in-memory resource cache and, on devices below API
 * 22, a network loader for GlideUrl built on an OkHttp call factory from RetroConnect.
 */
package com.melbera;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.melbera.model.api.RetroConnect;

import java.io.InputStream;

import com.bumptech.glide.load.engine.cache.LruResourceCache;

public class GlideConfiguration extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setMemoryCache(new LruResourceCache((long) 10485760)); // Size in bytes
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        if (Build.VERSION.SDK_INT < 22) {
            // replace drops the default GlideUrl-to-InputStream loaders, so every URL load goes
            // through what getGlideTlsOverride returns.
            registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(RetroConnect.getInstance().getGlideTlsOverride()));
        }
    }
}
