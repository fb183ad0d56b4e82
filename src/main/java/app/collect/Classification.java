/*
 * Enumerates three classification states numbered 0, 1 and 2; getNumber returns that number for
 * NumberedEnum callers.
 */
package app.collect;

public enum Classification implements NumberedEnum {
    UNKNOWN_CLASSIFICATIONS(0),
    NO_CLASSIFICATIONS(1),
    ALL_CLASSIFICATIONS(2);

    public final int number;

    Classification(int number) {
        this.number = number;
    }

    @Override // core.NumberedEnum
    public final int getNumber() {
        return this.number;
    }
}
