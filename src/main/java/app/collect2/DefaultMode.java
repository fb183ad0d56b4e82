package app.collect2;

/**
 * How the protobuf encoders write an integer field; the encoders use only DEFAULT (varint).
 */
public enum DefaultMode {
    DEFAULT
}
