package com.melbera.model.photo;

import android.net.Uri;

/**
 * One photo of the gallery grid: where it is (content uri, or a file path) and whether the member
 * has ticked it.
 */
public class CustomGalleryNew {
    /**
     * Either the uri or the path may be the one that is set. Both start null, so check each before
     * loading.
     */
    private Uri sdcardUri;
    private String sdcardPath;
    /**
     * This starts false. The accessors are isSeleted and setSeleted, spelled as here.
     */
    private boolean isSeleted;

    public Uri getSdcardUri() {
        return sdcardUri;
    }

    public void setSdcardUri(Uri sdcardUri) {
        this.sdcardUri = sdcardUri;
    }

    public String getSdcardPath() {
        return sdcardPath;
    }

    public void setSdcardPath(String sdcardPath) {
        this.sdcardPath = sdcardPath;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }
}
