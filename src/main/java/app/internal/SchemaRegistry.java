/*
 * Caches one ProtoSchema per message class in a concurrent map. On a miss, getSchema asks
 * DefaultSchemaSource's info factory about the class. It then builds a message-set schema or a
 * general schema, picking handlers by lite versus full runtime and by syntax. putIfAbsent lets
 * concurrent callers that build at the same time all end up with the first schema stored.
 */
package app.internal;

import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();
    public final ConcurrentMap<Class<?>, ProtoSchema<?>> schemas = new ConcurrentHashMap<>();
    public final SchemaSource serializer;

    public final <T> ProtoSchema<T> getSchema(Class<T> messageType) {
        Charset str = ProtoInternals.CHARSET;
        // A null class fails at once with the name "messageType".
        Objects.requireNonNull(messageType, "messageType");
        ProtoSchema schema = this.schemas.get(messageType);

        if (schema == null) {
            DefaultSchemaSource schemaFactory = (DefaultSchemaSource) this.serializer;
            Objects.requireNonNull(schemaFactory);
            Class<?> expectedExtension = SchemaSupport.generatedMessageClass;
            // A class that is not a LiteMessage must extend generatedMessageClass; when that class
            // is null, this check is skipped.
            if (!LiteMessage.class.isAssignableFrom(messageType)) {
                Class clazz = SchemaSupport.generatedMessageClass;
                if (clazz != null && !clazz.isAssignableFrom(messageType)) {
                    throw new IllegalArgumentException("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                }
            }
            ProtoMessageInfo messageInfoWrapper = schemaFactory.infoFactory.infoFor(messageType);
            boolean isMessageSet = messageInfoWrapper.isMessageSet();
            boolean isLite = LiteMessage.class.isAssignableFrom(messageType);
            // Message-set classes get a MessageSetProtoSchema built from the default instance,
            // with unknown-field and extension handlers matching the runtime.
            if (isMessageSet) {
                if (isLite) {
                    UnknownFieldHandler leafTypes = SchemaSupport.liteUnknownFields;
                    ExtensionHandler<?> liteExtensions = ExtensionHandlers.lite;
                    ExtensionHandler extensionsRegistryLite = ExtensionHandlers.lite;
                    ProtoMessage defaultInstance = messageInfoWrapper.defaultInstance();
                    schema = new MessageSetProtoSchema<>(leafTypes, extensionsRegistryLite, defaultInstance);
                } else {
                    UnknownFieldHandler leafTypes = SchemaSupport.proto2UnknownFields;
                    ExtensionHandler fullExtensions = ExtensionHandlers.full;
                    // The full runtime needs its extension handler; without it no schema can be
                    // built.
                    if (fullExtensions == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    ProtoMessage defaultInstance = messageInfoWrapper.defaultInstance();
                    schema = new MessageSetProtoSchema<>(leafTypes, fullExtensions, defaultInstance);
                }
            } else {
                ExtensionHandler extensions = null;
                MapFieldHandler mapFields;
                InstanceFactory factory;
                UnknownFieldHandler leafTypes;
                ListFieldHandler messageInfoFactory;
                if (isLite) {
                    // Only syntax 1 gets an extension handler; for other syntax values extensions
                    // stays null.
                    if (messageInfoWrapper.syntax() == 1) {
                        factory = InstanceFactories.lite;
                        messageInfoFactory = ListFieldHandler.lite;
                        leafTypes = SchemaSupport.liteUnknownFields;
                        ExtensionHandler<?> liteExtensions = ExtensionHandlers.lite;
                        extensions = ExtensionHandlers.lite;
                    } else {
                        factory = InstanceFactories.lite;
                        messageInfoFactory = ListFieldHandler.lite;
                        leafTypes = SchemaSupport.liteUnknownFields;
                    }
                    mapFields = MapFieldHandlers.lite;
                } else if (messageInfoWrapper.syntax() == 1) {
                    factory = InstanceFactories.full;
                    messageInfoFactory = ListFieldHandler.full;
                    leafTypes = SchemaSupport.proto2UnknownFields;
                    extensions = ExtensionHandlers.full;
                    if (extensions == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    mapFields = MapFieldHandlers.full;
                } else {
                    factory = InstanceFactories.full;
                    messageInfoFactory = ListFieldHandler.full;
                    // Full classes with another syntax use the proto3 unknown-field handler and no
                    // extensions.
                    leafTypes = SchemaSupport.proto3UnknownFields;
                    mapFields = MapFieldHandlers.full;
                }
                schema = GeneralProtoSchema.create(messageInfoWrapper, factory, messageInfoFactory, leafTypes, extensions, mapFields);
            }
            // If another thread stored a schema first, that one is returned and the schema built
            // here is dropped.
            ProtoSchema registered = this.schemas.putIfAbsent(messageType, schema);
            if (registered != null) {
                return registered;
            }
        }
        return schema;
    }

    public SchemaRegistry() {
        // Schemas are built on demand from a fresh DefaultSchemaSource.
        serializer = new DefaultSchemaSource();
    }
}
