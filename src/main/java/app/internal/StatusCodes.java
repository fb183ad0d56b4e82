package app.internal;

/**
 * The status values of a ResponseMessage: wire numbers 0 (unset), 1 and 2.
 */
public final class StatusCodes {

    private static final int COUNT = 3;

    private StatusCodes() {
    }

    // The status for a wire number, counted from 1; 0 for a number that is not a status.
    public static int normalize(int number) {
        return number >= 0 && number < COUNT ? number + 1 : 0;
    }
}
