package json;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import encoding.Context2;
import encoding.EncoderContext;
import encoding.HandlerContext;
import encoding.ObjectEncoder;

/**
 * Writes objects as JSON to a Writer: each object's encoder, looked up by its exact class (else the
 * fallback), writes its fields into this context between the object's braces.
 */
public final class JsonEncoderContext implements EncoderContext, HandlerContext, Context2 {
    public final JsonWriter jsonWriter;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    public final boolean ignoreNullValues;

    public JsonEncoderContext(Writer writer, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        // All output goes through this one JsonWriter; the maps are kept as passed in, not copied.
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /**
     * An inline object writes its fields into the enclosing object instead of its own braces.
     */
    public JsonEncoderContext writeObject(Object value, boolean inline) throws IOException {
        // A null value becomes JSON null with no encoder and no braces, inline or not.
        if (value == null) {
            jsonWriter.nullValue();
            return this;
        }
        // The lookup is by exact runtime class, so a subclass without its own entry goes to the
        // fallback even when its superclass has one.
        ObjectEncoder encoder = (ObjectEncoder) objectEncoders.get(value.getClass());
        if (encoder == null) {
            encoder = fallbackEncoder;
        }
        if (!inline) {
            jsonWriter.beginObject();
        }
        // The encoder writes through this same context, so nested objects share the writer, maps
        // and fallback.
        encoder.encode(value, this);
        if (!inline) {
            jsonWriter.endObject();
        }
        return this;
    }

    public void finish() throws IOException {
        // Flushes without closing, so the underlying Writer stays open.
        jsonWriter.flush();
    }
}
