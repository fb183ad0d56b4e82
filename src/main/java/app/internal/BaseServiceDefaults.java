/*
 * Abstract InstallReferrerService base on BinderBase, always built with a null argument.
 */
package app.internal;

public abstract class BaseServiceDefaults extends BinderBase implements InstallReferrerService {
    public static final int DEFAULT_KIND;

    static {
        DEFAULT_KIND = 0;
    }

    protected BaseServiceDefaults() {
        super(null);
    }
}
