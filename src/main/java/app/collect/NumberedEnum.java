package app.collect;

/**
 * Enum whose constants carry a protobuf number.
 */
public interface NumberedEnum {
    /**
     * The value written to protobuf for this constant.
     */
    int getNumber();
}
