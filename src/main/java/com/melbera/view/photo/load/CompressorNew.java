/*
 * Compresses an image given by a content Uri into a File, as JPEG at quality 100 with ARGB_8888
 * pixels, through ImageUtilNew.Companion.compressImage. compressToFile first reads only the image
 * header to set maxWidth and maxHeight to the image's own size, then passes those bounds on. The
 * 2000 defaults are therefore replaced on every call. Both getDefault overloads hand out one
 * shared instance, created lazily under a lock on the class.
 */
package com.melbera.view.photo.load;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.melbera.util.MmatchApplication;
import com.melbera.viewmodel.photo.ImageUtilNew;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompressorNew {

    private final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * volatile lets the double-checked lock in Companion publish a fully built instance to threads
     * that skip the synchronized block.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile CompressorNew INSTANCE = null;

    /**
     * Overwritten by getDropboxIMGSize before each compression, so the 2000 starting values never
     * reach compressImage.
     */
    private float maxWidth=  2000.f;
    private float maxHeight=  2000.f;
    private final int quality;

    public static final Companion Companion = new Companion(null);

    public CompressorNew() {
        quality = 100;
    }
    
    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @Nullable
        public final CompressorNew getDefault() {
            CompressorNew compressor;
            // The outer check avoids taking the lock once the instance exists. The inner check
            // stops a second thread that also passed the outer check from creating another
            // instance.
            if (CompressorNew.INSTANCE == null) {
                synchronized(CompressorNew.class) {
                    if (CompressorNew.INSTANCE == null) {
                        CompressorNew.INSTANCE = new CompressorNew();
                    }
                }
            }
            compressor = CompressorNew.INSTANCE;
            return compressor;
        }

        @Nullable
        public final CompressorNew getDefault(@NotNull Context context) {
            // The context is only checked for null, and the instance does not keep it.
            Intrinsics.checkNotNullParameter(context, "context");
            CompressorNew compressor;
            if (CompressorNew.INSTANCE == null) {
                synchronized(CompressorNew.class) {
                    if (CompressorNew.INSTANCE == null) {
                        CompressorNew.INSTANCE = new CompressorNew();
                    }
                }
            }
            compressor = CompressorNew.INSTANCE;
            return compressor;
        }
    }

    /** The shared instance, for Kotlin callers (CompressorNew.getDefault()). */
    @Nullable
    public static CompressorNew getDefault() {
        return Companion.getDefault();
    }

    @Nullable
    public static CompressorNew getDefault(@NotNull Context context) {
        return Companion.getDefault(context);
    }

    private final void getDropboxIMGSize(Uri uri) {
        BitmapFactory.Options options=new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding fills outWidth and outHeight from the header
        // without allocating pixels. A 4000x3000 photo therefore sets maxWidth to 4000 and
        // maxHeight to 3000.
        options.inJustDecodeBounds=true;
        ParcelFileDescriptor parcelFileDescriptor=null;
        try {
            Context context = MmatchApplication.getContext();
            ContentResolver contentResolver;
            if(context != null){
                if ((contentResolver = context.getContentResolver()) != null) {
                    parcelFileDescriptor=contentResolver.openFileDescriptor(uri, "r");
                }
            }
            BitmapFactory.decodeFileDescriptor(parcelFileDescriptor == null ? null : parcelFileDescriptor.getFileDescriptor(), null, options);
            maxHeight = options.outHeight;
            maxWidth  = options.outWidth;
        } catch (Throwable throwable) {
            // Errors such as those from openFileDescriptor are rethrown unchanged, checked ones
            // included. The throw keyword only ends the block, since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        } finally {
            // The descriptor is closed on every path, and an IOException while closing is ignored
            // so it cannot replace the result or the original error.
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    @NotNull
    public final File compressToFile(@NotNull Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        getDropboxIMGSize(uri);
        ImageUtilNew.Companion companion = ImageUtilNew.Companion;
        return companion.compressImage(MmatchApplication.getContext(), uri, this.maxWidth, this.maxHeight, this.compressFormat, this.bitmapConfig, this.quality);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
