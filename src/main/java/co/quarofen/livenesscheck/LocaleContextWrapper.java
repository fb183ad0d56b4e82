/*
 * Wraps a Context with ContextWrapper's plain delegation and adds no behaviour of its own.
 */
package co.quarofen.livenesscheck;

import android.content.Context;
import android.content.ContextWrapper;

import org.jetbrains.annotations.NotNull;

public final class LocaleContextWrapper extends ContextWrapper {
    public LocaleContextWrapper(@NotNull Context base) {
        super(base);
    }
}
