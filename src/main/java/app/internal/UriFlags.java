/*
 * Holds a Uri and an enabled flag and creates FlagEntry objects bound to this instance, each with
 * a key and a boxed default value. The name argument is not stored.
 */
package app.internal;

import android.net.Uri;

public final class UriFlags {
    public final Uri uri;
    public final boolean isEnabled;

    public UriFlags(Uri uri) {
        // The one-argument form leaves isEnabled false.
        this(null, uri, false);
    }

    public UriFlags(String name, Uri uri, boolean isEnabled) {
        this.uri = uri;
        this.isEnabled = isEnabled;
    }

    public final Flag<Long> longFlag(String key, long defaultValue) {
        return new FlagEntry(this, key, Long.valueOf(defaultValue));
    }

    public final Flag<Boolean> booleanFlag(String key, boolean defaultValue) {
        return (Flag<Boolean>) (Flag) new FlagEntry(this, key, Boolean.valueOf(defaultValue));
    }
}
