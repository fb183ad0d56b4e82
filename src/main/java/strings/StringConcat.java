package strings;

/**
 * Builds a message from a text and an int, as the collection checks do for their exceptions.
 */
public final class StringConcat {
    /**
     * capacity sizes the builder up front: the text's length plus room for the number.
     */
    public static String build(int capacity, String text, int value) {
        // capacity is only a starting size; too small a value just makes the builder grow.
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(text);
        sb.append(value);
        return sb.toString();
    }
}
