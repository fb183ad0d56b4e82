package app.collect;

import java.util.Map;

import json.JsonEncoderBuilder;

/**
 * Registers the encoders of the ML Kit log records with a JSON or protobuf encoder builder.
 * EncoderSetup makes the shared INSTANCE.
 */
public final class LogEncoderConfig {
    /**
     * Volatile, so a config made under EncoderSetup's lock is fully seen by other threads.
     */
    public static volatile Object INSTANCE;

    public void configure(JsonEncoderBuilder builder) {
        register(builder.objectEncoders);
    }

    public void configure(ProtoEncoderBuilder builder) {
        register(builder.objectEncoders);
    }

    /**
     * Both builder types get the same record-to-codec table.
     */
    private static void register(Map<Class<?>, Object> encoders) {
        // put replaces any encoder the builder already had for these classes.
        encoders.put(EmptyRecord.class, EmptyCodec.INSTANCE);
        encoders.put(ImmutableBiMapRecord.class, ImmutableBiMapCodec.INSTANCE);
        encoders.put(ImmutableEnumRecord.class, ImmutableEnumCodec.INSTANCE);
        encoders.put(ImmutableListRecord.class, ImmutableListCodec.INSTANCE);
        encoders.put(ImmutableMapRecord.class, ImmutableMapCodec.INSTANCE);
        encoders.put(ImmutableMultisetRecord.class, ImmutableMultisetCodec.INSTANCE);
        encoders.put(ImmutableRangeRecord.class, ImmutableRangeCodec.INSTANCE);
        encoders.put(ImmutableSetRecord.class, ImmutableSetCodec.INSTANCE);
        encoders.put(ImmutableSortedMapRecord.class, ImmutableSortedMapCodec.INSTANCE);
        encoders.put(TripleHolder.class, ImmutableSortedSetCodec.INSTANCE);
        encoders.put(ImmutableTableRecord.class, ImmutableTableCodec.INSTANCE);
    }
}
