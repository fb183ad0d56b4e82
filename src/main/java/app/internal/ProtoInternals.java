package app.internal;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Constants shared by the message code.
 */
public final class ProtoInternals {

    // strings are written as UTF-8
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private ProtoInternals() {
    }
}
