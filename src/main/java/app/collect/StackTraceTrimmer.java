/*
 * Serves two roles, depending on which constructor built it. Built with a depth and a filter
 * array, it shortens stack traces: traces within depth pass unchanged, otherwise the filters are
 * tried in turn and a StackTraceTruncator cuts whatever is still too long. Built from a
 * LogEventBuilder, the same fields instead hold that event builder and a LogOptionsBuilder, and
 * engineEncode serializes the event as JSON or binary bytes. Each role's methods cast the shared
 * fields to that role's types.
 */
package app.collect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import encoding.Encoder;
import encoding.EncodingException;
import encoding.ObjectEncoder;
import json.JsonEncoderBuilder;
import json.JsonEncoderContext;
import options.LogOptionsBuilder;
import stacktrace.StackTraceFilter;
import stacktrace.StackTraceTruncator;

public class StackTraceTrimmer implements StackTraceFilter {
    /**
     * Largest frame count a filtered trace keeps. Instances built through of hold 0.
     */
    public final int depth;
    /**
     * Holds a StackTraceFilter array in the trimming role and a LogEventBuilder in the logging
     * role.
     */
    public final Object filters;
    /**
     * Holds the truncator that cuts traces to depth in the trimming role, or the LogOptionsBuilder
     * that engineEncode fills in the logging role.
     */
    public Object frameFilter;

    public StackTraceTrimmer(int depth, StackTraceFilter[] filters) {
        this.depth = depth;
        this.filters = filters;
        this.frameFilter = new StackTraceTruncator(depth, 0);
    }

    /**
     * Builds the logging role with depth 0.
     */
    public static StackTraceTrimmer of(LogEventBuilder filter) {
        return new StackTraceTrimmer(filter, 0);
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] elements) {
        // Example: with depth 10, a 6-frame trace comes back as the same array and no filter runs.
        if (elements.length <= depth) {
            return elements;
        }
        StackTraceFilter[] filterArray = (StackTraceFilter[]) filters;
        int length = filterArray.length;
        StackTraceElement[] trimmed = elements;
        // Each filter is tried on the original trace; the first result that fits wins.
        for (int i = 0; i < length; i++) {
            StackTraceFilter current = filterArray[i];
            // With depth 10, a 40-frame trace and filters giving 25 and then 8 frames, the loop
            // stops once it has the 8-frame result, so any later filters are skipped.
            if (trimmed.length <= depth) {
                break;
            }
            trimmed = current.filter(elements);
        }
        // If every filter leaves more than depth frames, the last filter's result is truncated.
        // With an empty filter array, the original trace is truncated.
        return trimmed.length > depth ? ((StackTraceTruncator) frameFilter).filter(trimmed) : trimmed;
    }

    // Format 0 produces JSON, any other value produces the binary encoding.
    public byte[] engineEncode(int format, boolean z) {
        LogOptionsBuilder optionsBuilder = (LogOptionsBuilder) this.frameFilter;
        // The options record which format is being produced and have enabled forced to false. A
        // LogOptions is then built from them and set on the event, before either output path
        // builds its envelope.
        optionsBuilder.jsonFormat = format == 0;
        optionsBuilder.enabled = Boolean.FALSE;
        LogEventBuilder eventBuilder = (LogEventBuilder) filters;
        eventBuilder.options = new LogOptions(optionsBuilder);
        try {
            EncoderSetup.ensureInitialized();
            if (format == 0) {
                LogEnvelope envelope = new LogEnvelope(eventBuilder);
                JsonEncoderBuilder builder = new JsonEncoderBuilder();
                ((LogEncoderConfig) LogEncoderConfig.INSTANCE).configure(builder);
                // Fields with null values are left out of the JSON.
                builder.ignoreNullValues = true;
                StringWriter writer = new StringWriter();
                try {
                    JsonEncoderContext context = new JsonEncoderContext(
                            writer, builder.objectEncoders, builder.valueEncoders,
                            builder.fallbackEncoder, builder.ignoreNullValues);
                    // finish and then flush push any text still held by the JSON writer into the
                    // StringWriter before toString reads it.
                    context.writeObject(envelope, false);
                    context.finish();
                    context.jsonWriter.flush();
                } catch (IOException e) {
                }
                // The JSON text is converted to UTF-8 bytes. An UnsupportedEncodingException from
                // this conversion becomes the UnsupportedOperationException thrown below.
                return writer.toString().getBytes("utf-8");
            }
            LogEnvelope envelope = new LogEnvelope(eventBuilder);
            ProtoEncoderBuilder builder = new ProtoEncoderBuilder();
            ((LogEncoderConfig) LogEncoderConfig.INSTANCE).configure(builder);
            // The encoder maps are copied, so the encoding context works on its own maps rather
            // than on the builder's.
            Map objectEncoders = new HashMap<>(builder.objectEncoders);
            HashMap valueEncoders = new HashMap<>(builder.valueEncoders);
            ObjectEncoder<Object> fallbackEncoder = builder.fallbackEncoder;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                ProtoEncoderContext context =
                        new ProtoEncoderContext(stream, objectEncoders, valueEncoders, fallbackEncoder);
                // The encoder is chosen by the envelope's exact runtime class through a plain map
                // lookup, so an encoder registered for a supertype is not found.
                Encoder encoder = (ObjectEncoder) objectEncoders.get(envelope.getClass());
                if (encoder == null) {
                    throw new EncodingException("No encoder for ".concat(String.valueOf(envelope.getClass())));
                }
                encoder.encode(envelope, context);
            } catch (IOException e) {
            }
            // Returns the bytes the stream holds once encoding has ended.
            return stream.toByteArray();
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
        }
    }

    /**
     * Logging-role constructor: it stores the event builder and a fresh LogOptionsBuilder and
     * makes sure encoder setup has run.
     */
    public StackTraceTrimmer(LogEventBuilder filters, int depth) {
        this.frameFilter = new LogOptionsBuilder(1);
        this.filters = filters;
        EncoderSetup.ensureInitialized();
        this.depth = depth;
    }
}
