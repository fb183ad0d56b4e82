package app.collect;

/**
 * How the protobuf encoders write an integer field; the encoders use only DEFAULT (varint).
 */
public enum EncodingStrategy {
    /**
     * The only constant; the encoders write integers as varints.
     */
    DEFAULT
}
